/*
 * Block entity with one item slot, two saved settings, leftClick and redstone, and an unsaved last
 * power state. trigger is the single action: with an item held it targets the block in front per
 * FACING, breaking it or passing it to the item's use-on method through a UseOnContext that has no
 * player and uses the main hand. TabletBlock feeds power into powered, which calls trigger on a
 * rising edge when redstone mode is on; trigger can also be called directly.
 */
package dorririo;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Holds one item and uses it on the block the tablet faces: breaking it in left-click mode, using
 * the item on it otherwise.
 */
public final class TabletEntity extends BlockEntity {
    public final ItemStackHandler items = new ItemStackHandler(1) {
        @Override protected void onContentsChanged(int slot) { m_6596_(); }
    };
    private LazyOptional<IItemHandler> access = LazyOptional.of(() -> items);
    /**
     * powered is never saved, so after a reload the first powered neighbour update counts as
     * arriving.
     */
    private boolean leftClick, redstone, powered;

    public TabletEntity(BlockPos pos, BlockState state) { super(Tinkerer.TABLET_ENTITY.get(), pos, state); }

    public boolean leftClick() { return leftClick; }
    public boolean redstone() { return redstone; }
    public void configure(boolean leftClick, boolean redstone) { this.leftClick = leftClick; this.redstone = redstone; m_6596_(); }
    /**
     * Needs a level; only FACING changes in the state.
     */
    public void rotation(Direction facing) { f_58857_.m_7731_(f_58858_, m_58900_().m_61124_(TabletBlock.FACING, facing), 3); }

    /**
     * Only a signal arriving triggers, so a signal held on acts once.
     */
    void powered(boolean now) {
        // Recorded first: a use that changes the block in front calls back in here.
        final boolean arriving = now && !powered;
        powered = now;
        if (arriving && redstone) trigger();
    }

    public boolean trigger() {
        final var stack = items.getStackInSlot(0);
        // False with no level or an empty slot.
        if (f_58857_ == null || stack.m_41619_()) return false;
        final var facing = m_58900_().m_61143_(TabletBlock.FACING);
        final var target = f_58858_.m_121945_(facing);
        if (leftClick) {
            final var state = f_58857_.m_8055_(target);
            // True only if all three checks pass; the break call comes last, so nothing breaks
            // when an earlier check fails.
            return !state.m_60795_() && state.m_60800_(f_58857_, target) >= 0 && f_58857_.m_46961_(target, true);
        }
        // The hit is aimed at the target block, on the side given by the opposite of facing.
        final var hit = new BlockHitResult(target.m_252807_(), facing.m_122424_(), target, false);
        // The context carries no player; the result is whatever m_19077_ says of the item's
        // answer.
        return stack.m_41720_().m_6225_(new UseOnContext(f_58857_, null, InteractionHand.MAIN_HAND, stack, hit)).m_19077_();
    }

    @Override public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) { return capability == ForgeCapabilities.ITEM_HANDLER ? access.cast() : super.getCapability(capability, side); }
    @Override public void invalidateCaps() { super.invalidateCaps(); access.invalidate(); }
    @Override public void reviveCaps() { super.reviveCaps(); access = LazyOptional.of(() -> items); }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Only the slot and the two settings are saved; the power state is not.
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128379_("LeftClick", leftClick);
        tag.m_128379_("Redstone", redstone);
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items.deserializeNBT(tag.m_128469_("Items"));
        leftClick = tag.m_128471_("LeftClick");
        redstone = tag.m_128471_("Redstone");
    }
}
