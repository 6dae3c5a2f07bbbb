// Stand-in for the base magic mod's brain in a jar.
package tc4revival.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BrainJarBlockEntity extends BlockEntity {
    public int xp;
    public BrainJarBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.MACHINES, pos, state); }
    public int experience() { return xp; }
}
