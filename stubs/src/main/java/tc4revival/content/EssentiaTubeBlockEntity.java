// Stand-in for the base magic mod's essentia tube.
package tc4revival.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import tc4revival.aspect.Aspect;

public class EssentiaTubeBlockEntity extends BlockEntity implements EssentiaTransport {
    public Aspect essentia, suctionType;
    public int amount, suction;
    public EssentiaTubeBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.MACHINES, pos, state); }
    @Override public boolean connectable(Direction side) { return true; }
    @Override public boolean canInput(Direction side) { return true; }
    @Override public boolean canOutput(Direction side) { return true; }
    @Override public Aspect suctionType(Direction side) { return suctionType; }
    @Override public int suction(Direction side) { return suction; }
    @Override public Aspect essentiaType(Direction side) { return essentia; }
    @Override public int essentiaAmount(Direction side) { return amount; }
    @Override public int minimumSuction() { return 0; }
}
