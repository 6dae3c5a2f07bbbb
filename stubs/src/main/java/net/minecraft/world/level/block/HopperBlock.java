// Stand-in for Minecraft's hopper block.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class HopperBlock extends Block {
    public static final DirectionProperty f_54021_ = DirectionProperty.m_61549_("facing", Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public HopperBlock(Properties properties) { super(properties); }
    /**
     * Declares facing only; Minecraft's hopper also declares enabled.
     */
    @Override protected void m_7926_(StateDefinition.Builder builder) { builder.m_61104_(f_54021_); }
}
