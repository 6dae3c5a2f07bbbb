package dorririo;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block holding one of the mod's block entities, made through its type.
 */
public class MachineBlock extends BaseEntityBlock {
    private final Supplier<? extends BlockEntityType<?>> type;

    public MachineBlock(Supplier<? extends BlockEntityType<?>> type) {
        super(Properties.m_284310_().m_60913_(2F, 6F));
        this.type = type;
    }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return type.get().m_155264_(pos, state); }
}
