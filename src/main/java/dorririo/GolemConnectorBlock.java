/*
 * Connector block whose use searches a box around the block's centre for golems, keeps those
 * within RANGE by squared distance, and links the closest one to the block's GolemConnectorEntity.
 */
package dorririo;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

import tc4revival.content.GolemEntity;

/**
 * Using the block links the nearest golem within 30 blocks.
 */
public final class GolemConnectorBlock extends MachineBlock {
    public GolemConnectorBlock() { super(() -> Tinkerer.GOLEM_CONNECTOR_ENTITY.get()); }

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.m_7702_(pos) instanceof GolemConnectorEntity connector)) return InteractionResult.PASS;
        final var center = pos.m_252807_();
        // The box reaches RANGE each way, and the filter trims its corners to a sphere by
        // comparing squares: a golem 20 blocks away gives 400, within 900.
        final var nearest = level.m_6443_(GolemEntity.class, new AABB(center, center).m_82400_(GolemConnectorEntity.RANGE),
                golem -> golem.m_20238_(center) <= GolemConnectorEntity.RANGE * GolemConnectorEntity.RANGE)
                .stream().min(Comparator.comparingDouble(golem -> golem.m_20238_(center)));
        // With no golem in range nothing is linked and any earlier link stays.
        if (nearest.isEmpty()) return InteractionResult.PASS;
        connector.link(nearest.get());
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
