// Stand-in for the base magic mod's essentia jar item.
package tc4revival.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import tc4revival.aspect.AspectAmounts;
import tc4revival.aspect.TCAspects;

public class EssentiaJarItem extends Item implements StoredAspectItem {
    public EssentiaJarItem() { super(new Properties().m_41487_(1)); }

    @Override public AspectAmounts storedAspects(ItemStack stack) {
        var amounts = new AspectAmounts();
        if (stack.m_41783_() != null) {
            var aspects = stack.m_41783_().m_128469_("Aspects");
            for (var tag : aspects.m_128431_()) amounts.add(TCAspects.catalog().require(tag), aspects.m_128451_(tag));
        }
        return amounts;
    }

    public ItemStack withContents(ItemStack stack, AspectAmounts contents) {
        var result = stack.m_41777_();
        var aspects = new CompoundTag();
        contents.view().forEach((aspect, amount) -> aspects.m_128405_(aspect.tag(), amount));
        result.m_41784_().m_128365_("Aspects", aspects);
        return result;
    }
}
