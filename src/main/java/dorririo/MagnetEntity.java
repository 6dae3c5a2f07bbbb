/*
 * Block entity shared by both magnets that, each server tick, moves entities in a box whose reach
 * equals the redstone signal: items for a plain magnet, living non-players for a mob magnet,
 * pulled toward the centre or pushed away as pulling says. Both setters go through changed(), and
 * the flags are saved under "Pulling" and "Adult".
 */
package dorririo;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Shared by the magnet and the mob magnet. Whether it pulls, and the mob magnet's choice of adults,
 * are set by a computer and saved.
 */
public final class MagnetEntity extends BlockEntity {
    /**
     * A newly placed magnet starts out pulling.
     */
    private boolean pulling = true, adult;

    public MagnetEntity(BlockPos pos, BlockState state) { super(Tinkerer.MAGNET_ENTITY.get(), pos, state); }

    public boolean pulling() { return pulling; }
    public void pulling(boolean value) { pulling = value; changed(); }
    public boolean adult() { return adult; }
    public void adult(boolean value) { adult = value; changed(); }

    /**
     * The strongest redstone signal reaching the magnet, 0 to 15.
     */
    public int signal() { return f_58857_ == null ? 0 : f_58857_.m_277086_(f_58858_); }

    /**
     * Read from the block state, since MachinePeripherals asks while the entity is being
     * constructed.
     */
    public boolean mob() { return m_58900_().m_60713_(Tinkerer.MOB_MAGNET.get()); }

    /**
     * The mob magnet moves living non-players: adults under adult search, young ones otherwise.
     */
    void tick() {
        final int range = signal();
        // No signal, no work; a signal of 15 reaches 15 blocks each way from the centre.
        if (range <= 0) return;
        final var center = f_58858_.m_252807_();
        final var box = new AABB(center, center).m_82400_(range);
        final var found = mob() ? f_58857_.m_6443_(LivingEntity.class, box, entity -> !(entity instanceof Player) && entity.m_6162_() != adult)
                : f_58857_.m_6443_(ItemEntity.class, box, entity -> true);
        // The sign picks the direction; the strength is the same either way.
        for (final var entity : found) TinkererFocus.pull(entity, center, pulling ? 0.25 : -0.25);
    }

    /**
     * Only on the server with a level present; otherwise only m_6596_ runs.
     */
    private void changed() { m_6596_(); if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3); }

    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128379_("Pulling", pulling); tag.m_128379_("Adult", adult); }
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); pulling = tag.m_128471_("Pulling"); adult = tag.m_128471_("Adult"); }
    @Override public CompoundTag m_5995_() { return m_187482_(); }
    @Override public ClientboundBlockEntityDataPacket m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
}
