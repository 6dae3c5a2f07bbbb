// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    final int maxStackSize, maxDamage, enchantmentValue;

    public Item(Properties properties) { maxStackSize = properties.maxStackSize; maxDamage = properties.maxDamage; enchantmentValue = properties.enchantmentValue; }

    @Override public Item m_5456_() { return this; }
    /**
     * Always COMMON, unlike Minecraft, which raises the rarity of enchanted items.
     */
    public Rarity m_41460_(ItemStack stack) { return Rarity.COMMON; }
    /**
     * Returns the value set by enchantable, where Minecraft's base Item returns 0.
     */
    public int getEnchantmentValue(ItemStack stack) { return enchantmentValue; }
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.m_19098_(player.m_21120_(hand)); }
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining) {}
    public int m_8105_(ItemStack stack) { return 0; }

    public static class Properties {
        int maxStackSize = 64, maxDamage, enchantmentValue;
        public Properties m_41487_(int size) { maxStackSize = size; return this; }
        public Properties m_41503_(int damage) { maxDamage = damage; maxStackSize = 1; return this; }
        /** Stand-in for the enchantability that vanilla tools take from their tier. */
        public Properties enchantable(int value) { enchantmentValue = value; return this; }
    }
}
