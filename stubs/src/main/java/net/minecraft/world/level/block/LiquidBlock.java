// Stand-in for Minecraft's LiquidBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LiquidBlock extends Block {
    public static final IntegerProperty f_54688_ = IntegerProperty.m_61631_("level", 0, 15);
    public LiquidBlock(Properties properties) { super(properties); }
    @Override protected void m_7926_(StateDefinition.Builder builder) { builder.m_61104_(f_54688_); }
}
