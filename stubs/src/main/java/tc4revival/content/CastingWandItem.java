// Stand-in for the base magic mod's casting wand.
package tc4revival.content;

import java.util.Map;
import java.util.function.ToDoubleFunction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import tc4revival.aspect.Aspect;

public class CastingWandItem extends Item {
    public CastingWandItem() { super(new Properties().m_41487_(1)); }

    public int vis(ItemStack wand, Aspect aspect) { return wand.m_41783_() == null ? 0 : wand.m_41783_().m_128469_("vis").m_128451_(aspect.tag()); }

    public void setVis(ItemStack wand, Aspect aspect, int amount) {
        var vis = wand.m_41784_().m_128469_("vis");
        vis.m_128405_(aspect.tag(), amount);
        wand.m_41783_().m_128365_("vis", vis);
    }

    public float consumptionModifier(ItemStack wand, Player player, Aspect aspect, boolean crafting) { return 1F; }
    public int focusPotency(ItemStack wand, Player player) { return WandFocusItem.attached(wand).m_41784_().m_128451_("potency"); }

    /** Fails, taking nothing, when any cost (after the modifier) is more than the wand holds. */
    public boolean consume(ItemStack wand, Map<Aspect, Integer> costs, ToDoubleFunction<Aspect> modifier, boolean crafting, boolean apply, Level level) {
        for (var cost : costs.entrySet())
            if (vis(wand, cost.getKey()) < (int) Math.ceil(cost.getValue() * modifier.applyAsDouble(cost.getKey()))) return false;
        if (apply)
            costs.forEach((aspect, amount) -> setVis(wand, aspect, vis(wand, aspect) - (int) Math.ceil(amount * modifier.applyAsDouble(aspect))));
        return true;
    }

    public boolean consumeForPlayer(ItemStack wand, Player player, Map<Aspect, Integer> costs, boolean crafting, boolean simulate, boolean apply) {
        return consume(wand, costs, aspect -> consumptionModifier(wand, player, aspect, crafting), crafting, apply && !simulate, player.m_9236_());
    }

    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        var stack = player.m_21120_(hand);
        return WandFocusItem.attached(stack).m_41720_() instanceof WandFocusItem focus ? focus.cast(stack, level, player, hand, null) : InteractionResultHolder.m_19098_(stack);
    }

    @Override public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining) {
        if (entity instanceof Player player && WandFocusItem.attached(stack).m_41720_() instanceof WandFocusItem focus) focus.usingTick(stack, player, remaining);
    }

    @Override public int m_8105_(ItemStack stack) { return 72000; }
}
