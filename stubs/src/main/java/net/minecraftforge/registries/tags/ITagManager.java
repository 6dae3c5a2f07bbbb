// Stand-in for Forge's ITagManager.
package net.minecraftforge.registries.tags;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public class ITagManager<T> {
    private final Map<TagKey<T>, Set<T>> tags = new ConcurrentHashMap<>();

    public ITag<T> getTag(TagKey<T> key) { return new ITag<>(tags.getOrDefault(key, Set.of())); }
    /**
     * Forge's ITagManager has no bind or unbind; there tag contents come only from loaded tag
     * data.
     */
    public void bind(TagKey<T> key, T value) { tags.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(value); }
    public void unbind(TagKey<T> key, T value) { tags.getOrDefault(key, new LinkedHashSet<>()).remove(value); }
    public Stream<TagKey<T>> tagsOf(T value) { return tags.entrySet().stream().filter(e -> e.getValue().contains(value)).map(Map.Entry::getKey); }

    public record ITag<T>(Set<T> values) {
        public Stream<T> stream() { return values.stream(); }
        public boolean contains(T value) { return values.contains(value); }
    }
}
