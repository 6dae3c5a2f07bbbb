// Stand-in for Minecraft's Enchantments.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.Items;

public final class Enchantments {
    private Enchantments() {}
    public static final Enchantment f_44977_ = new Enchantment(5, "damage", stack -> stack.m_150930_(Items.f_42388_));
    public static final Enchantment f_44978_ = new Enchantment(5, "damage", stack -> stack.m_150930_(Items.f_42388_));
    public static final Enchantment f_44984_ = new Enchantment(5, null, stack -> stack.m_150930_(Items.f_42390_));
    public static final Enchantment f_44986_ = new Enchantment(3, null, stack -> stack.m_41763_());
}
