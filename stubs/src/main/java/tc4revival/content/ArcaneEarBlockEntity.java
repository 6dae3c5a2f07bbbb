// Stand-in for the base magic mod's arcane ear.
package tc4revival.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ArcaneEarBlockEntity extends BlockEntity {
    private int note;
    public ArcaneEarBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.MACHINES, pos, state); }
    public int note() { return note; }
    public void changePitch() { note = (note + 1) % 25; }
}
