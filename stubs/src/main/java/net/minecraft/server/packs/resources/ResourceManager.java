// Stand-in for Minecraft's ResourceManager.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;

public class ResourceManager {
    private final List<PackResources> packs;
    public ResourceManager(List<PackResources> packs) { this.packs = List.copyOf(packs); }
    public Stream<PackResources> m_7536_() { return packs.stream(); }

    public Map<ResourceLocation, Resource> m_214159_(String directory, Predicate<ResourceLocation> filter) {
        var found = new TreeMap<ResourceLocation, Resource>();
        for (var pack : packs) pack.list(directory).forEach((id, resource) -> { if (filter.test(id)) found.put(id, resource); });
        return found;
    }
}
