// Stand-in for the base magic mod's arcane bore work: the base it stands on.
package tc4revival.content;

import net.minecraft.core.BlockPos;

public final class ArcaneBoreWork {
    private ArcaneBoreWork() {}
    public record Base(BlockPos pos) {}
}
