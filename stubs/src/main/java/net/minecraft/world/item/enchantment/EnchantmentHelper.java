// Stand-in for Minecraft's EnchantmentHelper.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        var result = new LinkedHashMap<Enchantment, Integer>();
        if (stack.m_41783_() == null) return result;
        // Reads the compound layout that m_41663_ writes, not Minecraft's list of id and lvl
        // entries.
        var enchantments = stack.m_41783_().m_128469_("Enchantments");
        for (var id : enchantments.m_128431_()) {
            var enchantment = ForgeRegistries.ENCHANTMENTS.getValue(ResourceLocation.parse(id));
            if (enchantment != null) result.put(enchantment, enchantments.m_128451_(id));
        }
        return result;
    }
}
