// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Plain Java objects here, not NBT tags.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128365_(String key, Tag value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, value); }
    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128356_(String key, long value) { values.put(key, value); }
    /**
     * Kept as one object; the game stores four ints.
     */
    public void m_128362_(String key, UUID value) { values.put(key, value); }
    public Set<String> m_128431_() { return values.keySet(); }
    public boolean m_128441_(String key) { return values.containsKey(key); }
    /**
     * Reads only an int entry; the game converts any numeric tag, booleans included.
     */
    public int m_128451_(String key) { return values.get(key) instanceof Integer value ? value : 0; }
    public long m_128454_(String key) { return values.get(key) instanceof Long value ? value : 0L; }
    public String m_128461_(String key) { return values.get(key) instanceof String value ? value : ""; }
    public boolean m_128471_(String key) { return values.get(key) instanceof Boolean value && value; }
    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }
    public UUID m_128342_(String key) { return (UUID) values.get(key); }
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag value ? value : new CompoundTag(); }

    public CompoundTag m_6426_() {
        var copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.m_6426_() : value));
        return copy;
    }

    @Override public boolean equals(Object other) { return other instanceof CompoundTag tag && tag.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
}
