// Stand-in for the base magic mod's arcane bore.
package tc4revival.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ArcaneBoreBlockEntity extends BlockEntity {
    public ItemStack focus = ItemStack.f_41583_, pick = ItemStack.f_41583_;
    public ArcaneBoreWork.Base base;

    public ArcaneBoreBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.MACHINES, pos, state); }
    public ItemStack focus() { return focus; }
    public ItemStack pick() { return pick; }
    public ArcaneBoreWork.Base base() { return base; }
}
