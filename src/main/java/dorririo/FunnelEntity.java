/*
 * Block entity holding one essentia jar item and, on each tick, moving one unit of its single
 * aspect through the hopper directly below into the essentia jar that hopper faces. Its one-slot
 * handler accepts only non-empty jars and syncs clients from onContentsChanged. The pouring flag,
 * set only around tick's own write, throttles that sync. Item capabilities give every side full
 * access except down, which can insert but never extract.
 */
package dorririo;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.AspectAmounts;
import tc4revival.content.EssentiaJarBlockEntity;
import tc4revival.content.EssentiaJarItem;
import tc4revival.content.RevealedAspectContainer;
import tc4revival.content.StoredAspectItem;

public final class FunnelEntity extends BlockEntity implements RevealedAspectContainer {
	private boolean pouring;
	/**
	 * One slot holding at most one item; every write goes through onContentsChanged.
	 */
	public final ItemStackHandler inventory = new ItemStackHandler(1) {
		@Override public int getSlotLimit(int slot) { return 1; }
		@Override public boolean isItemValid(int slot, ItemStack stack) { return stack.m_41720_() instanceof EssentiaJarItem jar && !jar.storedAspects(stack).isEmpty(); }
		@Override protected void onContentsChanged(int slot) {
			FunnelEntity.this.m_6596_();
			// On the client, or before a level is set, the change is only marked dirty.
			if (FunnelEntity.this.f_58857_ == null || FunnelEntity.this.f_58857_.f_46443_) return;
			// While pouring, sync to clients only every fifth tick; sync at once when the slot empties, no longer holds a jar or its jar runs dry.
			ItemStack stack = this.getStackInSlot(slot);
			boolean boundary = stack.m_41619_() || !(stack.m_41720_() instanceof EssentiaJarItem jar) || jar.storedAspects(stack).isEmpty();
			// Adding the packed position offsets the five-tick cycle, so funnels at different
			// positions sync on different ticks.
			if (!FunnelEntity.this.pouring || boundary || (FunnelEntity.this.f_58857_.m_46467_() + FunnelEntity.this.f_58858_.m_121878_()) % 5 == 0)
				FunnelEntity.this.f_58857_.m_7260_(FunnelEntity.this.f_58858_, FunnelEntity.this.m_58900_(), FunnelEntity.this.m_58900_(), 3);
		}
	};
	/**
	 * Handler exposed on the down face: reads and inserts reach the main slot, and validity is
	 * shared with it.
	 */
	private final IItemHandler bottom = new IItemHandler() {
		@Override public int getSlots() { return 1; }
		@Override public ItemStack getStackInSlot(int slot) { return FunnelEntity.this.inventory.getStackInSlot(slot); }
		@Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return FunnelEntity.this.inventory.insertItem(slot, stack, simulate); }
		// Extraction from below always yields nothing, so the jar cannot be pulled out through
		// that face.
		@Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return ItemStack.f_41583_; }
		@Override public int getSlotLimit(int slot) { return 1; }
		@Override public boolean isItemValid(int slot, ItemStack stack) { return FunnelEntity.this.inventory.isItemValid(slot, stack); }
	};
	private LazyOptional<IItemHandler> access = LazyOptional.of(() -> this.inventory);
	private LazyOptional<IItemHandler> down = LazyOptional.of(() -> this.bottom);
	public FunnelEntity(BlockPos pos, BlockState state) { super(Tinkerer.FUNNEL_ENTITY.get(), pos, state); }
	private void changed() {
		this.m_6596_();
		if (this.f_58857_ != null && !this.f_58857_.f_46443_) this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
	}
	/**
	 * Clearing the slot outside a pour sends a client update at once.
	 */
	public ItemStack remove() { ItemStack stack = this.inventory.getStackInSlot(0); this.inventory.setStackInSlot(0, ItemStack.f_41583_); return stack; }
	// Pours one unit of the held jar's single aspect through the hopper below into the jar the hopper faces.
	public void tick() {
		ItemStack container = this.inventory.getStackInSlot(0);
		if (this.f_58857_ == null || container.m_41619_() || !(container.m_41720_() instanceof EssentiaJarItem jarItem)) return;
		AspectAmounts contents = jarItem.storedAspects(container);
		// Jars holding zero or several aspects are left alone.
		if (contents.size() != 1) return;
		Aspect aspect = contents.aspects().get(0);
		int amount = contents.amount(aspect);
		if (amount <= 0) {
			// An amount of zero rewrites the jar with empty contents, a sync boundary; a negative
			// amount leaves the stack unchanged.
			if (amount == 0) this.inventory.setStackInSlot(0, jarItem.withContents(container, new AspectAmounts()));
			return;
		}
		BlockPos hopperPos = this.f_58858_.m_7495_();
		BlockState hopper = this.f_58857_.m_8055_(hopperPos);
		if (!(hopper.m_60734_() instanceof HopperBlock)) return;
		// The target is the block next to the hopper in the direction of its FACING property, and
		// it must be loaded.
		BlockPos targetPos = hopperPos.m_121945_(hopper.m_61143_(HopperBlock.f_54021_));
		if (!this.f_58857_.m_46805_(targetPos) || !(this.f_58857_.m_7702_(targetPos) instanceof EssentiaJarBlockEntity target)) return;
		// The stored jar is drained only when addToContainer returns 0.
		if (!target.accepts(aspect) || target.addToContainer(aspect, 1) != 0) return;
		contents.remove(aspect, 1);
		// The flag is set only around this write so onContentsChanged can throttle syncs, and
		// finally clears it even if the write throws.
		this.pouring = true;
		try { this.inventory.setStackInSlot(0, jarItem.withContents(container, contents)); }
		finally { this.pouring = false; }
	}
	/**
	 * Reveals whatever aspects the held item stores; an empty slot or other item reveals none.
	 */
	@Override public AspectAmounts revealedAspects() { ItemStack stack = this.inventory.getStackInSlot(0); return stack.m_41720_() instanceof StoredAspectItem container ? container.storedAspects(stack) : new AspectAmounts(); }
	@Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128365_("Inventory", this.inventory.serializeNBT()); }
	@Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); this.inventory.deserializeNBT(tag.m_128469_("Inventory")); }
	/**
	 * The update tag is the saved data without metadata, so clients receive the held jar through
	 * the Inventory tag.
	 */
	@Override public CompoundTag m_5995_() { return this.m_187482_(); }
	/**
	 * Item handler requests from below get the insert-only view; every other side, including null,
	 * gets the full inventory.
	 */
	@Override public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) { return capability == ForgeCapabilities.ITEM_HANDLER ? (side == Direction.DOWN ? this.down : this.access).cast() : super.getCapability(capability, side); }
	@Override public void invalidateCaps() { super.invalidateCaps(); this.access.invalidate(); this.down.invalidate(); }
	/**
	 * Invalidated optionals cannot be reused, so fresh ones are created for both views.
	 */
	@Override public void reviveCaps() { super.reviveCaps(); this.access = LazyOptional.of(() -> this.inventory); this.down = LazyOptional.of(() -> this.bottom); }
	@Override public ClientboundBlockEntityDataPacket m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
}
