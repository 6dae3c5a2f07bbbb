// Stand-in for Forge's ItemStackHandler.
package net.minecraftforge.items;

import java.util.Arrays;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandlerModifiable {
    protected final ItemStack[] stacks;

    public ItemStackHandler(int size) { stacks = new ItemStack[size]; Arrays.fill(stacks, ItemStack.f_41583_); }

    @Override public int getSlots() { return stacks.length; }
    @Override public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
    @Override public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; onContentsChanged(slot); }
    @Override public int getSlotLimit(int slot) { return 64; }
    @Override public boolean isItemValid(int slot, ItemStack stack) { return true; }
    protected void onContentsChanged(int slot) {}

    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        if (!isItemValid(slot, stack)) return stack;
        ItemStack present = stacks[slot];
        int limit = Math.min(getSlotLimit(slot), stack.m_41741_());
        if (!present.m_41619_()) {
            if (!ItemStack.m_150942_(present, stack)) return stack;
            limit -= present.m_41613_();
        }
        if (limit <= 0) return stack;
        int moved = Math.min(limit, stack.m_41613_());
        if (!simulate) {
            ItemStack next = stack.m_41777_();
            next.m_41764_(present.m_41613_() + moved);
            stacks[slot] = next;
            onContentsChanged(slot);
        }
        ItemStack rest = stack.m_41777_();
        rest.m_41764_(stack.m_41613_() - moved);
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }

    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack present = stacks[slot];
        if (amount <= 0 || present.m_41619_()) return ItemStack.f_41583_;
        int taken = Math.min(amount, present.m_41613_());
        ItemStack result = present.m_41777_();
        result.m_41764_(taken);
        if (!simulate) {
            ItemStack rest = present.m_41777_();
            rest.m_41764_(present.m_41613_() - taken);
            stacks[slot] = rest.m_41619_() ? ItemStack.f_41583_ : rest;
            onContentsChanged(slot);
        }
        return result;
    }

    /**
     * Slots are stored under their index as key here, while Forge writes an Items list whose
     * entries carry a Slot number, so the saved tags differ.
     */
    public CompoundTag serializeNBT() {
        var tag = new CompoundTag();
        tag.m_128405_("Size", stacks.length);
        for (int slot = 0; slot < stacks.length; slot++)
            if (!stacks[slot].m_41619_()) tag.m_128365_(String.valueOf(slot), stacks[slot].m_41739_(new CompoundTag()));
        return tag;
    }

    /** Sets the slots directly, without onContentsChanged, as Forge does. */
    public void deserializeNBT(CompoundTag tag) {
        Arrays.fill(stacks, ItemStack.f_41583_);
        for (int slot = 0; slot < stacks.length; slot++)
            if (tag.m_128441_(String.valueOf(slot))) stacks[slot] = ItemStack.m_41712_(tag.m_128469_(String.valueOf(slot)));
    }
}
