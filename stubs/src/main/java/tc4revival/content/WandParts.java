// Stand-in for the base magic mod's wand parts.
package tc4revival.content;

import net.minecraft.nbt.CompoundTag;

public final class WandParts {
    private WandParts() {}
    public record Rod(String id) {
        public boolean staff() { return id.endsWith("_staff"); }
    }
    public static Rod rod(CompoundTag tag) { return new Rod(tag == null || tag.m_128461_("rod").isEmpty() ? "wood" : tag.m_128461_("rod")); }
}
