/*
 * Tablet block with a horizontal FACING set at placement; on the server, each neighbour change
 * passes the position's current power to its TabletEntity, which decides whether to act.
 */
package dorririo;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * Animation tablet. It faces where the placing player looked and acts on the block there.
 */
public final class TabletBlock extends MachineBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public TabletBlock() { super(() -> Tinkerer.TABLET_ENTITY.get()); }

    /**
     * No super call, so FACING is the only property.
     */
    @Override protected void m_7926_(StateDefinition.Builder builder) { builder.m_61104_(FACING); }
    @Override public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(FACING, context.m_8125_()); }

    @Override public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos from, boolean moving) {
        // Every neighbour change reports, whether or not the power changed; the entity keeps only
        // rising edges.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof TabletEntity tablet) tablet.powered(level.m_276867_(pos));
    }
}
