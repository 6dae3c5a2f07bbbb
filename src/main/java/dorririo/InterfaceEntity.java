/*
 * Block entity that saves a linked position and resolves it to the block entity there, handed out
 * through destination(). Only the position is saved; the resolved entity is recomputed by
 * refreshDestination, which link calls at once. After a load, destination stays null until
 * refreshDestination runs again. One-shot listeners registered through onTargetInvalidated run
 * whenever the resolved entity changes.
 */
package dorririo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Links to another block, so a computer beside the interface reaches that block's peripheral.
 */
public final class InterfaceEntity extends BlockEntity {
    private BlockPos link;
    private BlockEntity destination;
    private final List<Runnable> listeners = new ArrayList<>();

    public InterfaceEntity(BlockPos pos, BlockState state) { super(Tinkerer.INTERFACE_ENTITY.get(), pos, state); }

    public void link(BlockPos target) { link = target; m_6596_(); refreshDestination(); }
    public BlockEntity destination() { return destination; }
    public void onTargetInvalidated(Runnable listener) { listeners.add(listener); }

    /**
     * Resolves the linked position: loaded, holding a block entity that is not an interface. When
     * that differs from before, what was handed out for the old target is invalidated.
     */
    public void refreshDestination() {
        BlockEntity next = null;
        // An unloaded position, one without a block entity, or another interface all give null, so
        // an interface never points at another interface.
        if (link != null && f_58857_ != null && f_58857_.m_46805_(link) && !(f_58857_.m_7702_(link) instanceof InterfaceEntity))
            next = f_58857_.m_7702_(link);
        // Compared by identity: the same entity again leaves the listeners registered.
        if (next == destination) return;
        destination = next;
        // Listeners are one-shot; one added while these run waits for the next change.
        final var running = List.copyOf(listeners);
        listeners.clear();
        running.forEach(Runnable::run);
    }

    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); if (link != null) tag.m_128356_("Link", link.m_121878_()); }
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); link = tag.m_128441_("Link") ? BlockPos.m_122022_(tag.m_128454_("Link")) : null; }
}
