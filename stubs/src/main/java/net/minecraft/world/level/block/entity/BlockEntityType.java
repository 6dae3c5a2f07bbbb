// Stand-in for Minecraft's BlockEntityType: a factory and the blocks it serves.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> blocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> blocks, Object dataType) { this.factory = factory; this.blocks = blocks; }
    public T m_155264_(BlockPos pos, BlockState state) { return factory.create(pos, state); }
    public boolean m_155262_(BlockState state) { return blocks.contains(state.m_60734_()); }

    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
