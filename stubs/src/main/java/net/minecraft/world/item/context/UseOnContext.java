// Stand-in for Minecraft's UseOnContext.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Level level;
    private final Player player;
    private final ItemStack stack;
    protected final BlockHitResult hit;

    /**
     * The hand is dropped, unlike Minecraft, which keeps it.
     */
    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) { this.level = level; this.player = player; this.stack = stack; this.hit = hit; }
    public Level m_43725_() { return level; }
    public BlockPos m_8083_() { return hit.pos(); }
    public Player m_43723_() { return player; }
    public ItemStack m_43722_() { return stack; }
}
