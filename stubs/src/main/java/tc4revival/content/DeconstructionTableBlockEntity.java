// Stand-in for the base magic mod's deconstruction table.
package tc4revival.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import tc4revival.aspect.Aspect;

public class DeconstructionTableBlockEntity extends BlockEntity implements Container {
    private ItemStack item = ItemStack.f_41583_;
    public Aspect pending;

    public DeconstructionTableBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.MACHINES, pos, state); }
    public Aspect pending() { return pending; }
    @Override public int m_6643_() { return 1; }
    @Override public ItemStack m_8020_(int slot) { return item; }
    @Override public void m_6836_(int slot, ItemStack stack) { item = stack; }
}
