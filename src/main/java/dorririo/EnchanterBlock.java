/*
 * Block for the osmotic enchanter, backed by an EnchanterEntity. It has a custom shape and ticks
 * only on the server. Using it checks permission and then opens an EnchanterMenu, with options
 * computed for that player, and pushes those options once the menu is open. When the block is
 * swapped for a different block, it first drops what it can extract from item slots 0 and 1.
 */
package dorririo;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

public final class EnchanterBlock extends BaseEntityBlock {
    public EnchanterBlock() {
        super(Properties.m_60926_(Blocks.f_50201_).m_60913_(5F, 2000F).m_60955_());
    }

    @Override public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Full width, but only 12 of 16 units tall.
        return Block.m_49796_(0, 0, 0, 16, 12, 16);
    }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new EnchanterEntity(pos, state); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override @SuppressWarnings("deprecation")
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker when level.f_46443_ is set; otherwise m_152132_ attaches entity.tick() only
        // for the ENCHANTER_ENTITY type.
        return level.f_46443_ ? null : m_152132_(type, Tinkerer.ENCHANTER_ENTITY.get(), (world, pos, s, entity) -> entity.tick());
    }

    @Override public InteractionResult m_6227_(final BlockState state, final Level level, final BlockPos pos,
            final Player player, final InteractionHand hand, final BlockHitResult hit) {
        // Players who fail the m_7966_ check at this position get FAIL and no menu.
        if (!level.m_7966_(player, pos)) return InteractionResult.FAIL;
        if (player instanceof ServerPlayer server && level.m_7702_(pos) instanceof EnchanterEntity enchanter) {
            // The options are computed once and captured by the menu factory, so the menu and the
            // later sendOptions use the same set.
            final var options = EnchanterMenu.options(server);
            NetworkHooks.openScreen(server, new SimpleMenuProvider(
                    (id, inventory, opener) -> new EnchanterMenu(id, inventory, enchanter, options),
                    Component.m_237115_("block.thaumic_tinkerer.osmotic_enchanter")),
                    buffer -> { buffer.m_130064_(pos); buffer.m_130130_(0); });
            // Options are sent only if the player's open container is now this EnchanterMenu, that
            // is, only after openScreen has actually opened it.
            if (server.f_36096_ instanceof EnchanterMenu menu) menu.sendOptions(server);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override public void m_6810_(final BlockState state, final Level level, final BlockPos pos,
            final BlockState next, final boolean moving) {
        // Runs on the non-f_46443_ side and only when the new state is a different block, so a
        // state change within the same block drops nothing; each of the two slots gives up one
        // extracted item.
        if (!level.f_46443_ && !state.m_60713_(next.m_60734_())
                && level.m_7702_(pos) instanceof EnchanterEntity enchanter)
            for (int slot = 0; slot < 2; slot++) {
                final var extracted = enchanter.items.extractItem(slot, 1, false);
                if (!extracted.m_41619_()) Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), extracted);
            }
        super.m_6810_(state, level, pos, next, moving);
    }
}
