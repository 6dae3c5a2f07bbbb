/*
 * Block entity with one item slot that reports the aspects of the item it holds, looked up through
 * ThaumcraftApiHelper each time aspects() is called. Other blocks reach the slot through the
 * item-handler capability, handed out as a LazyOptional that invalidateCaps ends and reviveCaps
 * replaces. The slot's contents are written to the tag under "Items" with serializeNBT and read
 * back from there with deserializeNBT.
 */
package dorririo;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import thaumcraft.api.ThaumcraftApiHelper;

/**
 * Holds one item and tells its aspects.
 */
public final class AspectAnalyzerEntity extends BlockEntity {
    public final ItemStackHandler items = new ItemStackHandler(1) {
        // Every insert is capped at one item, even for stackable items, so a stack of 64 offered
        // to the slot leaves 63 behind.
        @Override public int getSlotLimit(int slot) { return 1; }
        @Override protected void onContentsChanged(int slot) { m_6596_(); }
    };
    /**
     * Not final because reviveCaps must swap in a fresh optional once the old one has been
     * invalidated.
     */
    private LazyOptional<IItemHandler> access = LazyOptional.of(() -> items);

    public AspectAnalyzerEntity(BlockPos pos, BlockState state) { super(Tinkerer.ASPECT_ANALYZER_ENTITY.get(), pos, state); }

    /**
     * The held item's aspects, tag to amount; empty without an item.
     */
    public Map<String, Integer> aspects() {
        // A LinkedHashMap keeps the aspects in the order the helper's view yields them; an empty
        // slot leaves the map empty.
        final var result = new LinkedHashMap<String, Integer>();
        ThaumcraftApiHelper.getObjectAspects(items.getStackInSlot(0)).view().forEach((aspect, amount) -> result.put(aspect.tag(), amount));
        return result;
    }

    /**
     * Only the item handler is served, and for every side alike, including a null side.
     */
    @Override public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) { return capability == ForgeCapabilities.ITEM_HANDLER ? access.cast() : super.getCapability(capability, side); }
    @Override public void invalidateCaps() { super.invalidateCaps(); access.invalidate(); }
    @Override public void reviveCaps() { super.reviveCaps(); access = LazyOptional.of(() -> items); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128365_("Items", items.serializeNBT()); }
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); items.deserializeNBT(tag.m_128469_("Items")); }
}
