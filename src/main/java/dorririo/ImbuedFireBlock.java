/*
 * Fire block bound to one aspect that, on each random tick, asks ImbuedFireRules for a replacement
 * of each of its six neighbours and then removes itself.
 */
package dorririo;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fire of one primal aspect. On a random tick it turns its neighbours by that aspect's rules and
 * goes out.
 */
public final class ImbuedFireBlock extends Block {
    private final String aspect;

    public ImbuedFireBlock(String aspect) {
        super(Properties.m_284310_().m_60910_().m_60966_().m_60977_());
        this.aspect = aspect;
    }

    @Override public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        for (final var direction : Direction.values()) {
            final var near = pos.m_121945_(direction);
            final var result = ImbuedFireRules.transform(aspect, level, near);
            // Null means no rule matched, and that neighbour is left as it is.
            if (result != null) level.m_46597_(near, result);
        }
        // Runs after the loop, so all six neighbours are handled before the fire goes.
        level.m_7471_(pos, false);
    }
}
