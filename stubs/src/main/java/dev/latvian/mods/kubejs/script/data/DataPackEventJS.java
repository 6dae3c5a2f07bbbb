// Stand-in for KubeJS's DataPackEventJS.
package dev.latvian.mods.kubejs.script.data;

import com.google.gson.JsonElement;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.Resource;

/**
 * Unlike in KubeJS, this event is itself the pack that serves the added JSON.
 */
public class DataPackEventJS implements PackResources {
    private final Map<ResourceLocation, String> files = new TreeMap<>();

    public void addJson(ResourceLocation id, JsonElement json) { files.put(id, json.toString()); }
    @Override public String m_5542_() { return "kubejs:data"; }

    @Override public Map<ResourceLocation, Resource> list(String directory) {
        var found = new TreeMap<ResourceLocation, Resource>();
        files.forEach((id, text) -> {
            if (id.m_135815_().startsWith(directory + "/"))
                found.put(id, new Resource(m_5542_(), () -> new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
        });
        return found;
    }
}
