// Stand-in for Minecraft's CropBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    public static final IntegerProperty f_52244_ = IntegerProperty.m_61631_("age", 0, 7);
    public CropBlock(Properties properties) { super(properties); }
    @Override protected void m_7926_(StateDefinition.Builder builder) { builder.m_61104_(f_52244_); }
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) { return state.m_60713_(Blocks.f_50093_); }

    @Override public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.m_61143_(f_52244_);
        // Ages one step whenever light reaches 9, ignoring random, unlike Minecraft, which grows
        // on a random chance.
        if (age < 7 && level.m_45524_(pos, 0) >= 9) level.m_7731_(pos, state.m_61124_(f_52244_, age + 1), 2);
    }
}
