// Stand-in for Forge's RangedWrapper.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class RangedWrapper implements IItemHandlerModifiable {
    private final IItemHandlerModifiable handler;
    private final int min, max;

    /**
     * Nothing here checks that maxExclusive is above min, unlike Forge, which rejects such a
     * range; in this stub a reversed range makes getSlots negative.
     */
    public RangedWrapper(IItemHandlerModifiable handler, int min, int maxExclusive) { this.handler = handler; this.min = min; this.max = maxExclusive; }
    private boolean in(int slot) { return slot >= 0 && slot < max - min; }

    @Override public int getSlots() { return max - min; }
    @Override public ItemStack getStackInSlot(int slot) { return in(slot) ? handler.getStackInSlot(slot + min) : ItemStack.f_41583_; }
    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return in(slot) ? handler.insertItem(slot + min, stack, simulate) : stack; }
    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return in(slot) ? handler.extractItem(slot + min, amount, simulate) : ItemStack.f_41583_; }
    @Override public void setStackInSlot(int slot, ItemStack stack) { if (in(slot)) handler.setStackInSlot(slot + min, stack); }
    @Override public int getSlotLimit(int slot) { return in(slot) ? handler.getSlotLimit(slot + min) : 0; }
    @Override public boolean isItemValid(int slot, ItemStack stack) { return in(slot) && handler.isItemValid(slot + min, stack); }
}
