// Stand-in for Minecraft's AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int f_38840_;
    private final MenuType<?> type;

    protected AbstractContainerMenu(MenuType<?> type, int id) { this.type = type; f_38840_ = id; }
    public MenuType<?> m_6772_() { return type; }
    protected Slot m_38897_(Slot slot) { f_38839_.add(slot); return slot; }
    public boolean m_6366_(Player player, int id) { return false; }
    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);

    /** Merges into matching stacks first, then fills empty slots, within each slot's limit. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        // Unlike Minecraft, the merge pass does not require the stack to be stackable, and the
        // empty-slot pass keeps filling further empty slots instead of stopping after the first
        // one.
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++)
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack present = slot.m_7993_();
                if (pass == 0 ? present.m_41619_() || !ItemStack.m_150942_(present, stack) : !present.m_41619_() || !slot.m_5857_(stack)) continue;
                int room = Math.min(slot.m_5866_(stack), stack.m_41741_()) - present.m_41613_();
                int count = Math.min(room, stack.m_41613_());
                if (count <= 0) continue;
                ItemStack placed = stack.m_41777_();
                placed.m_41764_(present.m_41613_() + count);
                slot.m_5852_(placed);
                stack.m_41774_(count);
                moved = true;
                if (stack.m_41619_()) break;
            }
        return moved;
    }
}
