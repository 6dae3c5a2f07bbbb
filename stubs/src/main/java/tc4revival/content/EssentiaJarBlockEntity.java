// Stand-in for the base magic mod's essentia jar.
package tc4revival.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import tc4revival.aspect.Aspect;
import tc4revival.aspect.AspectAmounts;

public class EssentiaJarBlockEntity extends BlockEntity implements EssentiaVessel, RevealedAspectContainer {
    public static final int CAPACITY = 64;
    private final AspectAmounts contents = new AspectAmounts();
    private Aspect filter;

    public EssentiaJarBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.MACHINES, pos, state); }
    public Aspect filter() { return filter; }
    public void filter(Aspect aspect) { filter = aspect; }
    private Aspect held() { return contents.isEmpty() ? null : contents.aspects().get(0); }
    private int amount() { return held() == null ? 0 : contents.amount(held()); }

    public boolean accepts(Aspect aspect) { return (filter == null || filter == aspect) && (held() == null || held() == aspect) && amount() < CAPACITY; }

    /** Returns what did not fit. */
    public int addToContainer(Aspect aspect, int amount) {
        if (!accepts(aspect)) return amount;
        int added = Math.min(amount, CAPACITY - amount());
        contents.add(aspect, added);
        return amount - added;
    }

    @Override public AspectAmounts revealedAspects() { return held() == null ? new AspectAmounts() : new AspectAmounts().add(held(), amount()); }
    @Override public boolean connectable(Direction side) { return side == Direction.UP; }
    @Override public boolean canInput(Direction side) { return side == Direction.UP; }
    @Override public boolean canOutput(Direction side) { return side == Direction.UP; }
    @Override public Aspect suctionType(Direction side) { return filter != null ? filter : held(); }
    @Override public int suction(Direction side) { return amount() >= CAPACITY ? 0 : minimumSuction(); }
    @Override public Aspect essentiaType(Direction side) { return held(); }
    @Override public int essentiaAmount(Direction side) { return amount(); }
    @Override public int minimumSuction() { return filter != null ? 64 : 32; }
}
