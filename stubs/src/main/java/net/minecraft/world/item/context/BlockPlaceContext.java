// Stand-in for Minecraft's BlockPlaceContext.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) { super(context.m_43725_(), context.m_43723_(), null, context.m_43722_(), context.hit); }
    /**
     * Tests for air only, where Minecraft tests replaceability.
     */
    @Override public BlockPos m_8083_() { return m_43725_().m_8055_(hit.pos()).m_60795_() ? hit.pos() : hit.pos().m_121945_(hit.direction()); }

    /** The horizontal direction nearest to where the player looks. */
    public Direction m_8125_() {
        // No player gives SOUTH here, but NORTH in Minecraft.
        var look = m_43723_() == null ? new net.minecraft.world.phys.Vec3(0, 0, 1) : m_43723_().m_20154_();
        return Math.abs(look.f_82479_) > Math.abs(look.f_82481_) ? look.f_82479_ > 0 ? Direction.EAST : Direction.WEST
                : look.f_82481_ > 0 ? Direction.SOUTH : Direction.NORTH;
    }
}
