// Stand-in for Minecraft's block state Property.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/**
 * Compares by identity; Minecraft compares name and type.
 */
public class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;
    private final List<T> values;
    protected Property(String name, Class<T> type, List<T> values) { this.name = name; this.type = type; this.values = List.copyOf(values); }
    public Class<T> type() { return type; }
    public List<T> values() { return values; }
    @Override public String toString() { return name; }
}
