/*
 * Defines a base wand focus that shares a rare rarity, a colour tint, a sorting prefix, an
 * ornament texture path built from the name, and the FRUGAL upgrade for ranks one to five. It also
 * offers helpers to build aspect cost maps, to pull an entity toward a point, and to spawn
 * sparkles. Telekinesis charges the wand on each use tick that finds items and pulls them toward a
 * point near the player. Flight charges once per cast and throws the player along m_20154_, scaled
 * by focus potency.
 */
package dorririo;

import java.util.List;
import java.util.Map;

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.TCAspects;
import tc4revival.content.CastingWandItem;
import tc4revival.content.ElementalSwordCombat;
import tc4revival.content.FocusUpgrade;
import tc4revival.content.TCSounds;
import tc4revival.content.WandFocusItem;

import thaumcraft.api.fx.LegacyEffects;
import thaumcraft.api.wands.SpellParameters;

public abstract class TinkererFocus extends WandFocusItem {
    private final String name;
    private final String prefix;
    private final int tint;

    protected TinkererFocus(String name, String prefix, int tint) {
        this.name = name;
        this.prefix = prefix;
        this.tint = tint;
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return Rarity.RARE;
    }

    @Override
    public int color(ItemStack focus) {
        return tint;
    }

    @Override
    public String sortingPrefix() {
        return prefix;
    }

    @Override
    public String ornamentTexture() {
        return "thaumic_tinkerer:item/" + name + "_orn";
    }

    @Override
    public List<FocusUpgrade> upgradesForRank(ItemStack focus, int rank) {
        // Ranks 1 to 5 inclusive offer FRUGAL; rank 0 or 6 offers nothing.
        return rank >= 1 && rank <= 5 ? List.of(FocusUpgrade.FRUGAL) : List.of();
    }

    protected static Map<Aspect, Integer> cost(String first, int amount) {
        return Map.of(TCAspects.catalog().require(first), amount);
    }

    /**
     * Map.of throws IllegalArgumentException if both names resolve to the same aspect.
     */
    protected static Map<Aspect, Integer> cost(String first, int amount, String second, int other) {
        return Map.of(TCAspects.catalog().require(first), amount, TCAspects.catalog().require(second), other);
    }

    protected static void pull(Entity entity, Vec3 target, double speed) {
        // The magnitude goes through SpellParameters.limited under "telekinesis.speed" with 4.0,
        // and copySign restores the sign, so a negative speed pushes the entity away from the
        // target.
        speed = Math.copySign(SpellParameters.limited("telekinesis.speed", Math.abs(speed), 4.0), speed);
        // Aims from half the entity's m_20206_ above its position, not from its feet.
        Vec3 delta = target.m_82546_(entity.m_20182_().m_82520_(0.0, entity.m_20206_() / 2.0, 0.0));
        // Only deltas longer than 1 are normalised, so the pull slows near the target. For
        // example, at speed 0.3333 a delta of length 0.5 gives about 0.167, while any delta of
        // length 3 gives 0.3333.
        if (delta.m_82553_() > 1.0) {
            delta = delta.m_82541_();
        }
        entity.m_20256_(delta.m_82490_(speed));
        entity.f_19812_ = true;
    }

    protected static void dust(ServerLevel level, Vec3 at, int color, int count, double spread) {
        LegacyEffects.sparkle(level, at, color, 1.5F, count, (float) spread);
    }

    public static final class Telekinesis extends TinkererFocus {
        public Telekinesis() {
            super("focus_telekinesis", "TTTE", 0x9c00be);
        }

        @Override
        public Map<Aspect, Integer> costs(ItemStack focus) {
            return cost("aer", 5, "perditio", 5);
        }

        @Override
        public boolean costPerTick(ItemStack focus) {
            return true;
        }

        @Override
        public InteractionResultHolder<ItemStack> cast(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }

        @Override
        public void usingTick(ItemStack stack, Player player, int remaining) {
            // All work happens on the server side only.
            if (!(player.m_9236_() instanceof ServerLevel level)) {
                return;
            }
            // Target sits 0.5 above the player's mid-height; unless m_6144_ is true it is moved 5
            // units along m_20154_.
            Vec3 target = player.m_20182_().m_82520_(0.0, player.m_20206_() / 2.0 + 0.5, 0.0);
            if (!player.m_6144_()) {
                target = target.m_82549_(player.m_20154_().m_82490_(5.0));
            }
            // Searches a cube reaching 6 units out from the target in each direction.
            List<ItemEntity> items = level.m_6443_(ItemEntity.class, new AABB(target, target).m_82400_(6.0),
                    entity -> entity.m_6084_());
            // No items in range means no vis is charged for this tick.
            if (items.isEmpty()) {
                return;
            }
            Map<Aspect, Integer> costs = costs(attached(stack));
            // Charged once per tick for the whole batch, before any item moves; if the charge
            // fails, nothing is pulled.
            if (!((CastingWandItem) stack.m_41720_()).consumeForPlayer(stack, player, costs, false, false, true)) {
                return;
            }
            for (ItemEntity item : items) {
                pull(item, target, 0.3333F);
                dust(level, item.m_20182_(), 0xdf60df, 1, 0.0);
            }
        }
    }

    public static final class Flight extends TinkererFocus {
        public Flight() {
            super("focus_flight", "TTFL", 0x9ef2ff);
        }

        @Override
        public Map<Aspect, Integer> costs(ItemStack focus) {
            return cost("aer", 15);
        }

        @Override
        public InteractionResultHolder<ItemStack> cast(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            // With the FLIGHT config switched off, the cast returns the m_19098_ result and
            // charges nothing.
            if (!TinkererConfig.FLIGHT.get()) {
                return InteractionResultHolder.m_19098_(stack);
            }
            CastingWandItem wand = (CastingWandItem) stack.m_41720_();
            if (!wand.consumeForPlayer(stack, player, costs(attached(stack)), false, false, true)) {
                return InteractionResultHolder.m_19092_(stack, level.f_46443_);
            }
            // Each potency point adds 20%; potency 2 gives 1.4, so force is 2/3 × 1.4 ≈ 0.93
            // before the "flight.speed" limit with 4.0 is applied.
            double modifier = 1.0 + wand.focusPotency(stack, player) * 0.2;
            double force = SpellParameters.limited("flight.speed", 2.0 / 3.0 * modifier, 4.0);
            player.m_20256_(player.m_20154_().m_82490_(force));
            // Resets f_19789_ to zero on each cast.
            player.f_19789_ = 0.0F;
            player.f_19812_ = true;
            if (player instanceof ServerPlayer server) {
                ElementalSwordCombat.resetFloating(server);
                // Sends the new motion explicitly so the client gets the server-set velocity; the
                // packet is skipped when f_8906_ is null.
                if (server.f_8906_ != null) {
                    server.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(player));
                }
            }
            if (level instanceof ServerLevel server) {
                // The spiral position subtracts the y component of m_20184_ from the player's
                // position.
                LegacyEffects.smokeSpiral(server, player.m_20182_().m_82492_(0.0, player.m_20184_().f_82480_, 0.0),
                        2.0F, player.m_20186_(), 0x09e2ff, 5);
                level.m_5594_(null, player.m_20183_(), TCSounds.WIND.get(), SoundSource.PLAYERS, 0.4F, 1.0F);
            }
            player.m_6674_(hand);
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
    }
}
