// Stand-in for Minecraft's Enchantment.
package net.minecraft.world.item.enchantment;

import java.util.Objects;
import java.util.function.Predicate;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantment {
    private final int maxLevel;
    private final String exclusive;
    private final Predicate<ItemStack> fits;

    public Enchantment(int maxLevel, String exclusive, Predicate<ItemStack> fits) { this.maxLevel = maxLevel; this.exclusive = exclusive; this.fits = fits; }
    public int m_44702_() { return 1; }
    public int m_6586_() { return maxLevel; }
    public boolean m_6081_(ItemStack stack) { return fits.test(stack); }
    /**
     * Decides by the exclusive group string, while Minecraft leaves the check to each enchantment.
     */
    public boolean m_44695_(Enchantment other) { return this != other && (exclusive == null || !Objects.equals(exclusive, other.exclusive)); }

    public Component m_44700_(int level) {
        var id = ForgeRegistries.ENCHANTMENTS.getKey(this);
        return Component.m_237113_("enchantment." + id.m_135827_() + "." + id.m_135815_() + " " + level);
    }
}
