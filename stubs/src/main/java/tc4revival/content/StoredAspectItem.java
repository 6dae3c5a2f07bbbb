// Stand-in for the base magic mod's item that stores aspects.
package tc4revival.content;

import net.minecraft.world.item.ItemStack;
import tc4revival.aspect.AspectAmounts;

public interface StoredAspectItem {
    AspectAmounts storedAspects(ItemStack stack);
}
