// Stand-in for the base magic mod's arcane bore work.
package tc4revival.content;

import net.minecraft.core.BlockPos;

public final class ArcaneBoreWork {
    private ArcaneBoreWork() {}
    public record Base(BlockPos pos) {}
}
