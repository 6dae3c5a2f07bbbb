// Stand-in for the base magic mod's wand focus.
package tc4revival.content;

import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import tc4revival.aspect.Aspect;

public abstract class WandFocusItem extends Item {
    protected WandFocusItem() { super(new Properties().m_41487_(1)); }

    public abstract Map<Aspect, Integer> costs(ItemStack focus);
    public abstract InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult hit);
    public boolean costPerTick(ItemStack focus) { return false; }
    public void usingTick(ItemStack wand, Player player, int remaining) {}
    public int color(ItemStack focus) { return 0xffffff; }
    public String sortingPrefix() { return ""; }
    public String ornamentTexture() { return null; }
    public List<FocusUpgrade> upgradesForRank(ItemStack focus, int rank) { return List.of(); }

    public static ItemStack attached(ItemStack wand) { return wand.m_41783_() == null ? ItemStack.f_41583_ : ItemStack.m_41712_(wand.m_41783_().m_128469_("focus")); }
    public static void attach(ItemStack wand, ItemStack focus) { wand.m_41784_().m_128365_("focus", focus.m_41739_(new CompoundTag())); }
}
