// Stand-in for Minecraft's TagKey; the accessor keeps its SRG name.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(String registry, ResourceLocation f_203868_) {
}
