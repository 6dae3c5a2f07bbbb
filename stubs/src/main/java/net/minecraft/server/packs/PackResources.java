// Stand-in for Minecraft's PackResources.
package net.minecraft.server.packs;

import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public interface PackResources {
    String m_5542_();
    /** The files under data/<namespace>/<directory>, by location. */
    Map<ResourceLocation, Resource> list(String directory);
}
