// Stand-in for Minecraft's PathPackResources.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public record PathPackResources(String m_5542_, Path root) implements PackResources {
    @Override public Map<ResourceLocation, Resource> list(String directory) {
        var found = new TreeMap<ResourceLocation, Resource>();
        var data = root.resolve("data");
        if (!Files.isDirectory(data)) return found;
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path namespace : namespaces.toList()) {
                var folder = namespace.resolve(directory);
                if (!Files.isDirectory(folder)) continue;
                try (Stream<Path> files = Files.walk(folder)) {
                    for (Path file : files.filter(Files::isRegularFile).toList()) {
                        var path = namespace.relativize(file).toString().replace('\\', '/');
                        // An invalid file or namespace name throws here and aborts the whole
                        // listing; the game logs it and skips it.
                        found.put(new ResourceLocation(namespace.getFileName().toString().replace("/", ""), path), new Resource(m_5542_, () -> Files.newInputStream(file)));
                    }
                }
            }
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
        return found;
    }
}
