/*
 * Plain item with default properties that also holds the fixed list of soul aspects: the six
 * primals in CropTraits.PRIMALS order, then seven compounds.
 */
package dorririo;

import java.util.List;

import net.minecraft.world.item.Item;

/**
 * Essence of a mob's soul.
 */
public final class MobEssenceItem extends Item {
    /**
     * The soul aspects a mob_essences row may name.
     */
    public static final List<String> ASPECTS = List.of("aer", "terra", "ignis", "aqua", "ordo", "perditio",
            "bestia", "cognitio", "humanus", "motus", "mortuus", "spiritus", "victus");

    public MobEssenceItem() { super(new Properties()); }
}
