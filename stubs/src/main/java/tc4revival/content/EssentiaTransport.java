// Stand-in for the base magic mod's essentia transport.
package tc4revival.content;

import net.minecraft.core.Direction;
import tc4revival.aspect.Aspect;

public interface EssentiaTransport {
    boolean connectable(Direction side);
    boolean canInput(Direction side);
    boolean canOutput(Direction side);
    Aspect suctionType(Direction side);
    int suction(Direction side);
    Aspect essentiaType(Direction side);
    int essentiaAmount(Direction side);
    int minimumSuction();
}
