/*
 * Base block for the mod's machines: it makes its block entity from a supplied type, renders as a
 * model and, on the server, gives a ticker only for magnet entities. When the block is replaced by
 * a different block, every non-empty slot of its entity's item handler is dropped at the position
 * before the parent's removal runs.
 */
package dorririo;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

/**
 * A block holding one of the mod's block entities, made through its type.
 */
public class MachineBlock extends BaseEntityBlock {
    /**
     * Read only when an entity is made, so the block can be built before the type it names is
     * registered.
     */
    private final Supplier<? extends BlockEntityType<?>> type;

    public MachineBlock(Supplier<? extends BlockEntityType<?>> type) {
        super(Properties.m_284310_().m_60913_(2F, 6F));
        this.type = type;
    }

    /**
     * The entity comes from the type's own factory.
     */
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return type.get().m_155264_(pos, state); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    // Only the magnets tick.
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Null on the client; subclasses whose entities tick, such as FunnelBlock, replace this.
        return level.f_46443_ ? null : m_152132_(type, Tinkerer.MAGNET_ENTITY.get(), (world, pos, s, entity) -> entity.tick());
    }

    // What it holds drops when the block changes to another block.
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        final var entity = level.m_7702_(pos);
        // A change to another state of the same block keeps the items; entities without an item
        // handler drop nothing.
        if (!level.f_46443_ && !state.m_60713_(next.m_60734_()) && entity != null)
            entity.getCapability(ForgeCapabilities.ITEM_HANDLER, null).resolve().ifPresent(items -> {
                for (int slot = 0; slot < items.getSlots(); slot++)
                    if (!items.getStackInSlot(slot).m_41619_()) Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), items.getStackInSlot(slot));
            });
        // Items drop before the parent's removal, while the entity can still be read.
        super.m_6810_(state, level, pos, next, moving);
    }
}
