// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Level implements BlockGetter {
    /**
     * The random is seeded with a fixed value, so every run gives the same sequence, unlike
     * Minecraft, whose level random is not fixed.
     */
    public final RandomSource f_46441_ = new RandomSource(42L);
    /**
     * Always false here, while Minecraft sets this by the side the level runs on.
     */
    public final boolean f_46443_ = false;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    public final Map<BlockPos, Integer> signals = new HashMap<>(), light = new HashMap<>();
    public final Set<BlockPos> unloaded = new HashSet<>();
    /** Drops per block; a block that is not here drops itself. */
    public final Map<Block, List<ItemStack>> drops = new HashMap<>();
    private final RecipeManager recipes = new RecipeManager();
    /** Game time of each position's last client sync. */
    public final Map<BlockPos, Long> synced = new HashMap<>();
    private long gameTime;

    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    @Override public BlockState m_8055_(BlockPos pos) { return states.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    public boolean m_46805_(BlockPos pos) { return !unloaded.contains(pos); }
    public long m_46467_() { return gameTime; }
    public RecipeManager m_7465_() { return recipes; }
    public RegistryAccess m_9598_() { return new RegistryAccess(); }
    /**
     * Always allows, unlike Minecraft's server level, which checks spawn protection and the world
     * border.
     */
    public boolean m_7966_(Player player, BlockPos pos) { return true; }
    public void m_7260_(BlockPos pos, BlockState old, BlockState next, int flags) { synced.put(pos, gameTime); }
    /**
     * Plays nothing in this stub.
     */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public int m_277086_(BlockPos pos) { return signals.getOrDefault(pos, 0); }
    public boolean m_276867_(BlockPos pos) { return m_277086_(pos) > 0; }
    /**
     * Reads the light map with 15 as the default and ignores skyDarken, unlike Minecraft, which
     * combines block and sky light.
     */
    public int m_45524_(BlockPos pos, int skyDarken) { return light.getOrDefault(pos, 15); }

    /** Sets the redstone signal reaching a position and tells the block there. */
    public void setSignal(BlockPos pos, int signal) {
        signals.put(pos, signal);
        m_8055_(pos).m_60734_().m_6861_(m_8055_(pos), this, pos, Blocks.f_50016_, pos, false);
    }

    /**
     * Ignores flags and always notifies the six neighbours, yet never calls m_7260_, so synced is
     * not updated; in Minecraft, flag 1 controls the neighbour updates and flag 2 sends the change
     * to clients.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        states.put(pos, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (state.m_60734_() instanceof EntityBlock block) {
            BlockEntity entity = blockEntities.get(pos);
            if (entity == null) {
                entity = block.m_142194_(pos, state);
                if (entity != null) m_151523_(entity);
            } else entity.m_155250_(state);
        }
        for (Direction direction : Direction.values()) {
            BlockPos near = pos.m_121945_(direction);
            m_8055_(near).m_60734_().m_6861_(m_8055_(near), this, near, state.m_60734_(), pos, false);
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && this instanceof net.minecraft.server.level.ServerLevel server)
            for (ItemStack stack : Block.m_49874_(state, server, pos, m_7702_(pos), null, ItemStack.f_41583_))
                Containers.m_18992_(this, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stack);
        return m_7471_(pos, false);
    }

    public void m_151523_(BlockEntity entity) {
        entity.m_142339_(this);
        blockEntities.put(entity.m_58899_(), entity);
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity entity = blockEntities.remove(pos);
        if (entity != null) entity.m_7651_();
    }

    public boolean m_7967_(Entity entity) { return entities.add(entity); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities)
            if (type.isInstance(entity) && entity.m_6084_() && box.contains(entity.m_20182_()) && filter.test(type.cast(entity))) found.add(type.cast(entity));
        return found;
    }

    /** Advances game time and runs the ticker of each block entity. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (BlockEntity entity : List.copyOf(blockEntities.values())) {
            BlockState state = entity.m_58900_();
            if (entity.m_58901_() || !(state.m_60734_() instanceof EntityBlock block)) continue;
            BlockEntityTicker ticker = block.m_142354_(this, state, entity.m_58903_());
            if (ticker != null) ticker.m_155252_(this, entity.m_58899_(), state, entity);
        }
    }
}
