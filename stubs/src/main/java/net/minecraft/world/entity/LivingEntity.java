// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    public InteractionHand usingHand;
    public boolean young;

    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }
    /**
     * Always 20 here, unlike Minecraft's tracked health.
     */
    public float m_21223_() { return 20F; }
    public boolean m_6162_() { return young; }
    public ItemStack m_21120_(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.f_41583_); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }
    public void m_6672_(InteractionHand hand) { usingHand = hand; }
    /**
     * Does nothing in this stub.
     */
    public void m_6674_(InteractionHand hand) {}
}
