/*
 * Funnel block that gives its FunnelEntity a ticker only on the server and lets a player put in or
 * take out an item by using the block. Uses on the client, or at a position without a funnel
 * entity, return early with the side's result.
 */
package dorririo;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Essentia funnel: a jar put in pours into the jar the hopper below faces.
 */
public final class FunnelBlock extends MachineBlock {
    public FunnelBlock() { super(() -> Tinkerer.FUNNEL_ENTITY.get()); }

    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client, so FunnelEntity.tick runs only on the server.
        return level.f_46443_ ? null : m_152132_(type, Tinkerer.FUNNEL_ENTITY.get(), (world, pos, s, entity) -> entity.tick());
    }

    /**
     * A jar in hand goes in; an empty hand takes the jar back.
     */
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_ || !(level.m_7702_(pos) instanceof FunnelEntity funnel)) return InteractionResult.m_19078_(level.f_46443_);
        final var held = player.m_21120_(hand);
        // An empty hand receives what remove returns; a full hand is replaced by the remainder
        // insertItem hands back, so an item the slot rejects comes back to the hand.
        if (held.m_41619_()) player.m_21008_(hand, funnel.remove());
        else player.m_21008_(hand, funnel.inventory.insertItem(0, held, false));
        return InteractionResult.m_19078_(false);
    }
}
