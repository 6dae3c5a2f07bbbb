/*
 * Lets a player pick enchantment ranks for the item in slot 0 and turns their catalog costs into
 * per-primal totals. Once start succeeds, each server tick drains one unit of a random unpaid
 * aspect from the casting wand in slot 1, and applies the enchantments to a copy of the locked
 * item when every total is paid. choose and start are called from menu buttons, and tick only acts
 * after start has set working. A run aborts if the slot-0 item stops matching locked or fewer than
 * six pillars remain. Pillar positions are cached in cachedPillars and rescanned only on a
 * schedule, and automation sees both slots through a wrapper that refuses all access while
 * working.
 */
package dorririo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.RangedWrapper;
import net.minecraftforge.registries.ForgeRegistries;

import tc4revival.aspect.AspectAmounts;
import tc4revival.aspect.AspectCatalog;
import tc4revival.aspect.TCAspects;
import tc4revival.content.CastingWandItem;
import tc4revival.content.TCArcane;
import tc4revival.content.TCSounds;
import tc4revival.content.WandParts;

import thaumcraft.api.ThaumcraftApiHelper;
import thaumcraft.api.fx.LegacyEffects;

public final class EnchanterEntity extends BlockEntity {
    /**
     * Enchantment id to chosen rank. The LinkedHashMap keeps the order in which ids were first
     * put, and tick applies enchantments in that order.
     */
    private final LinkedHashMap<ResourceLocation, Integer> selected = new LinkedHashMap<>();
    /**
     * Primal aspect tag to required amount, rebuilt from selected by recalculate. As a TreeMap it
     * iterates in tag order, so the candidate list in tick is tag-sorted before the random pick.
     */
    private final Map<String, Integer> total = new TreeMap<>();
    /**
     * Units drained so far, per tag. It is cleared whenever a run starts, aborts or finishes.
     */
    private final Map<String, Integer> paid = new TreeMap<>();
    /**
     * loading stops onContentsChanged from wiping selections while slot 0 is being deserialized,
     * before the saved choices are read back.
     */
    private boolean working, loading;
    private ItemStack locked = ItemStack.f_41583_;

    /**
     * Covers slots 0 and 1 (range end 2 is exclusive). Each override reads working at call time,
     * so a wrapper handed out earlier still follows the current state.
     */
    private IItemHandler automationInventory() {
        return new RangedWrapper(items, 0, 2) {
            @Override
            public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                return working ? stack : super.insertItem(slot, stack, simulate);
            }

            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                return working ? ItemStack.f_41583_ : super.extractItem(slot, amount, simulate);
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return !working && super.isItemValid(slot, stack);
            }
        };
    }

    /**
     * reviveCaps rebuilds this, because once invalidateCaps has invalidated a LazyOptional it
     * stays invalid.
     */
    private LazyOptional<IItemHandler> automation = LazyOptional.of(this::automationInventory);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER)
            return m_58901_() ? LazyOptional.empty() : automation.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        automation.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        automation = LazyOptional.of(this::automationInventory);
    }

    /**
     * Each slot holds at most one item.
     */
    public final ItemStackHandler items = new ItemStackHandler(2) {
        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Slot 1 accepts only a CastingWandItem whose rod is not a staff, and it does not
            // check working. Slot 0 refuses anything while working, refuses Items.f_42517_ and
            // Items.f_42690_, and needs a positive enchantment value.
            return slot == 1
                    ? stack.m_41720_() instanceof CastingWandItem && !WandParts.rod(stack.m_41783_()).staff()
                    : !working && !stack.m_150930_(Items.f_42517_) && !stack.m_150930_(Items.f_42690_)
                    && stack.m_41720_().getEnchantmentValue(stack) > 0;
        }

        @Override
        protected void onContentsChanged(int slot) {
            if (loading) return;
            // A new item in slot 0 while idle voids the selections and costs, since they were
            // chosen for the old item. During a run they are kept, and tick compares the slot
            // against locked instead.
            if (slot == 0 && !working) {
                selected.clear();
                total.clear();
                paid.clear();
            }
            changed();
        }
    };

    public EnchanterEntity(BlockPos pos, BlockState state) {
        super(Tinkerer.ENCHANTER_ENTITY.get(), pos, state);
    }

    public boolean working() {
        return working;
    }

    public Map<ResourceLocation, Integer> selected() {
        return Collections.unmodifiableMap(selected);
    }

    public Map<String, Integer> costs() {
        return Collections.unmodifiableMap(total);
    }

    public Map<String, Integer> paid() {
        return Collections.unmodifiableMap(paid);
    }

    /**
     * Requires this object to still be the block entity at its position and m_20238_ from the
     * player to be at most 64.0.
     */
    public boolean usable(Player player) {
        return f_58857_ != null && !m_58901_() && f_58857_.m_7702_(f_58858_) == this
                && player.m_20238_(f_58858_.m_252807_()) <= 64.0;
    }

    public static boolean unlocked(ServerPlayer player, EnchanterCatalog.Entry entry) {
        return entry.unlocked(research -> ThaumcraftApiHelper.isResearchComplete(player, research));
    }

    /**
     * Rejects ids missing from the catalog or registry, an empty or m_41793_ slot-0 item, locked
     * research, and items that m_6081_ refuses. It then rejects enchantments already on the item
     * or clashing with existing or selected ones. Its own id is skipped in that last check, so
     * re-ranking an enchantment that is already selected passes.
     */
    public boolean canSelect(ResourceLocation id, ServerPlayer player) {
        var entry = EnchanterCatalog.entries().get(id);
        var enchantment = ForgeRegistries.ENCHANTMENTS.getValue(id);
        var stack = items.getStackInSlot(0);
        if (entry == null || enchantment == null || stack.m_41619_() || stack.m_41793_()
                || !unlocked(player, entry) || !enchantment.m_6081_(stack)) return false;
        var existing = EnchantmentHelper.m_44831_(stack);
        if (existing.containsKey(enchantment)) return false;
        for (var other : existing.keySet())
            if (!enchantment.m_44695_(other)) return false;
        for (var other : selected.keySet())
            if (!other.equals(id) && !enchantment.m_44695_(ForgeRegistries.ENCHANTMENTS.getValue(other)))
                return false;
        return true;
    }

    /**
     * Rank 0 removes the id without running canSelect, so clearing still works after the item or
     * research has changed. Other ranks must lie in 1 to m_6586_().
     */
    public boolean choose(ServerPlayer player, ResourceLocation id, int rank) {
        if (working || !usable(player)) return false;
        if (rank == 0) {
            selected.remove(id);
            recalculate();
            changed();
            return true;
        }
        var enchantment = ForgeRegistries.ENCHANTMENTS.getValue(id);
        if (enchantment == null || rank < 1 || rank > enchantment.m_6586_() || !canSelect(id, player)) return false;
        selected.put(id, rank);
        recalculate();
        changed();
        return true;
    }

    /**
     * Each catalog entry's cost at its chosen rank is reduced to primals and summed into total.
     * Selections with no catalog entry add nothing. For example, if two choices yield 3 and 5 of
     * the same primal, total holds 8 for that primal.
     */
    private void recalculate() {
        total.clear();
        for (var selection : selected.entrySet()) {
            var entry = EnchanterCatalog.entries().get(selection.getKey());
            if (entry != null)
                entry.cost(selection.getValue())
                        .forEach((aspect, amount) -> addPrimal(aspect, amount, total));
        }
    }

    /**
     * Math::addExact makes a sum that overflows int throw rather than wrap.
     */
    private static void addPrimal(String name, int amount, Map<String, Integer> target) {
        var catalog = TCAspects.catalog();
        catalog.toPrimals(new AspectAmounts().add(catalog.require(name), amount), AspectCatalog.Reduction.SUM).view()
                .forEach((aspect, n) -> target.merge(aspect.tag(), n, Math::addExact));
    }

    /**
     * The red failure message is shown first. Then every selection is rechecked against the
     * current item, costs are rebuilt, and an empty total refuses to start. Only after that is
     * slot 0 copied into locked.
     */
    public boolean start(ServerPlayer player) {
        if (!usable(player) || working) return false;
        var failure = startFailure();
        if (failure != null) {
            player.m_5661_(Component.m_237115_(failure).m_130940_(ChatFormatting.RED), true);
            return false;
        }
        if (selected.keySet().stream().anyMatch(id -> !canSelect(id, player))) return false;
        recalculate();
        if (total.isEmpty()) return false;
        locked = items.getStackInSlot(0).m_41777_();
        paid.clear();
        working = true;
        changed();
        return true;
    }

    // A pillar is a nitor 2 to 12 blocks above the altar level, resting on an unbroken column of totems.
    private boolean validPillar(BlockPos nitorPos) {
        if (f_58857_ == null || !f_58857_.m_46805_(nitorPos)) return false;
        int height = nitorPos.m_123342_() - f_58858_.m_123342_();
        if (height < 2 || height > 12 || !f_58857_.m_8055_(nitorPos).m_60713_(TCArcane.NITOR.get())) return false;
        var base = new BlockPos(nitorPos.m_123341_(), f_58858_.m_123342_(), nitorPos.m_123343_());
        for (int h = 0; h < height; h++)
            if (!f_58857_.m_8055_(base.m_6630_(h)).m_60713_(TCArcane.OBSIDIAN_TOTEM.get())) return false;
        return true;
    }

    /**
     * Valid only if exactly six positions are cached and each one still passes validPillar.
     */
    private boolean validCachedPillars() {
        if (cachedPillars.size() != 6) return false;
        for (var p : cachedPillars) if (!validPillar(p)) return false;
        return true;
    }

    /**
     * Returns a translation key for the first unmet requirement, or null if start may proceed.
     */
    public String startFailure() {
        if (selected.isEmpty())
            return "dorririo.enchanter.select";
        if (pillarsCached().size() < 6)
            return "dorririo.enchanter.pillars";
        return null;
    }

    /**
     * A still-valid cache is returned as is. Otherwise, when f_46443_ is true, a rescan happens at
     * most once per 20 of m_46467_, with the Long.MIN_VALUE sentinel forcing the first scan. When
     * f_46443_ is false, every call rescans.
     */
    private List<BlockPos> pillarsCached() {
        if (f_58857_ == null) return List.of();
        if (validCachedPillars()) return cachedPillars;
        long now = f_58857_.m_46467_();
        if (now - lastPillarScanTick < 20 && lastPillarScanTick != Long.MIN_VALUE && f_58857_.f_46443_) return cachedPillars;
        lastPillarScanTick = now;
        return pillars();
    }

    /**
     * Walks every column in a 9 by 9 square centred on the altar, climbing from altar height past
     * totems. The first non-totem block counts only if it is a nitor at h 2 or more. For example,
     * totems at h 0 to 2 with a nitor at h 3 match, while a nitor at h 1 does not. Scanning stops
     * at six, and even a shorter result is cached, which validCachedPillars then rejects.
     */
    public List<BlockPos> pillars() {
        if (f_58857_ == null) return new ArrayList<>();
        if (validCachedPillars()) return new ArrayList<>(cachedPillars);
        var found = new ArrayList<BlockPos>();
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                var base = f_58858_.m_7918_(x, 0, z);
                if (!f_58857_.m_46805_(base)) continue;
                for (int h = 0; h <= 12; h++) {
                    var at = base.m_6630_(h);
                    var state = f_58857_.m_8055_(at);
                    if (state.m_60713_(TCArcane.OBSIDIAN_TOTEM.get())) continue;
                    if (h >= 2 && state.m_60713_(TCArcane.NITOR.get())) found.add(at);
                    break;
                }
                if (found.size() == 6) {
                    cachedPillars = List.copyOf(found);
                    return found;
                }
            }
        }
        cachedPillars = List.copyOf(found);
        return found;
    }

    public void tick() {
        if (f_58857_ == null || f_58857_.f_46443_ || !working) return;
        // A valid cache is reused except when m_46467_ plus m_121878_ of the position is a
        // multiple of 20, which forces a fresh scan; the position term shifts which tick that is
        // for each altar.
        var nitors = cachedPillars.size() == 6 && (f_58857_.m_46467_() + f_58858_.m_121878_()) % 20L != 0L
                && validCachedPillars() ? cachedPillars : pillars();
        // An abort clears paid and locked but keeps selected and total, so start can be pressed
        // again.
        if (!ItemStack.m_41728_(locked, items.getStackInSlot(0)) || nitors.size() < 6) {
            working = false;
            paid.clear();
            locked = ItemStack.f_41583_;
            changed();
            return;
        }
        // Totals are only non-empty here because start refuses an empty total.
        if (total.entrySet().stream().allMatch(e -> paid.getOrDefault(e.getKey(), 0) >= e.getValue())) {
            ItemStack result = locked.m_41777_();
            for (var e : selected.entrySet()) {
                var enchantment = ForgeRegistries.ENCHANTMENTS.getValue(e.getKey());
                // If an enchantment has left the registry, the run stops and slot 0 is left
                // untouched.
                if (enchantment == null) {
                    working = false;
                    changed();
                    return;
                }
                result.m_41663_(enchantment, e.getValue());
            }
            working = false;
            locked = ItemStack.f_41583_;
            // Because working is already false, onContentsChanged for slot 0 also clears the maps
            // and calls changed.
            items.setStackInSlot(0, result);
            selected.clear();
            total.clear();
            paid.clear();
            changed();
            f_58857_.m_5594_(null, f_58858_, TCSounds.WAND.get(), SoundSource.BLOCKS, 1f, 1f);
            return;
        }
        var stack = items.getStackInSlot(1);
        // With no usable wand in slot 1 the run waits rather than aborting.
        if (!(stack.m_41720_() instanceof CastingWandItem wand) || WandParts.rod(stack.m_41783_()).staff()) return;
        // Only aspects that are still owed and for which the wand's vis reading is at least 100
        // qualify. One is picked at random, so the drain is spread across aspects.
        var candidates = total.keySet().stream().filter(a -> paid.getOrDefault(a, 0) < total.get(a)
                && wand.vis(stack, TCAspects.catalog().require(a)) >= 100).toList();
        if (candidates.isEmpty()) return;
        String tag = candidates.get(f_58857_.f_46441_.m_188503_(candidates.size()));
        var aspect = TCAspects.catalog().require(tag);
        // paid grows only if consume reports success. A block update is sent only when m_46467_
        // plus m_121878_ is a multiple of 5, limiting traffic while paid changes every tick.
        if (wand.consume(stack, Map.of(aspect, 1), a -> wand.consumptionModifier(stack, null, a, true), true, true, f_58857_)) {
            paid.merge(tag, 1, Integer::sum);
            m_6596_();
            if ((f_58857_.m_46467_() + f_58858_.m_121878_()) % 5L == 0L)
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            // The effects start from a random pillar and are emitted only when m_188499_ is true.
            var pillar = nitors.get(f_58857_.f_46441_.m_188503_(nitors.size()));
            if (f_58857_.f_46441_.m_188499_()) {
                var origin = pillar.m_252807_();
                var altar = f_58858_.m_252807_().m_82520_(0d, .3d, 0d);
                LegacyEffects.emit(f_58857_, "essentia", origin, altar, aspect.color(), 1f, 20, 1, 0f, 0f);
                LegacyEffects.emit(f_58857_, "rune", origin, Vec3.f_82478_, aspect.color(), 1f, 20, 2, 0f, 0f);
                LegacyEffects.emit(f_58857_, "rune", altar, Vec3.f_82478_, aspect.color(), 1f, 20, 2, 0f, 0f);
            }
        }
    }

    /**
     * m_6596_ runs on both sides, while the block update with flag 3 is sent only when f_46443_ is
     * false, so clients see new selections and progress.
     */
    private void changed() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_)
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128379_("Working", working);
        tag.m_128365_("Locked", locked.m_41739_(new CompoundTag()));
        var choices = new CompoundTag();
        selected.forEach((id, rank) -> choices.m_128405_(id.toString(), rank));
        tag.m_128365_("Choices", choices);

        var costs = new CompoundTag();
        var charged = new CompoundTag();
        total.forEach(costs::m_128405_);
        tag.m_128365_("Total", costs);
        paid.forEach(charged::m_128405_);
        tag.m_128365_("Paid", charged);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        // Items are read inside the loading guard, and the finally block clears the flag even if
        // deserializing fails.
        super.m_142466_(tag);
        loading = true;
        try {
            items.deserializeNBT(tag.m_128469_("Items"));
        } finally {
            loading = false;
        }
        working = tag.m_128471_("Working");
        locked = ItemStack.m_41712_(tag.m_128469_("Locked"));
        selected.clear();
        var choices = tag.m_128469_("Choices");
        for (var id : choices.m_128431_()) {
            var key = ResourceLocation.m_135820_(id);
            var enchantment = key == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(key);
            int rank = choices.m_128451_(id);
            // An unknown id or an out-of-range rank drops that choice and stops any run.
            if (enchantment == null || rank < 1 || rank > enchantment.m_6586_())
                working = false;
            else
                selected.put(key, rank);
        }
        total.clear();
        paid.clear();
        var costs = tag.m_128469_("Total");
        var charge = tag.m_128469_("Paid");
        for (var aspect : costs.m_128431_()) {
            int value = costs.m_128451_(aspect);
            if (value <= 0) continue;
            total.put(aspect, value);
            // Paid is clamped to the range 0 to total, so a saved Total of 10 with Paid 15 loads
            // as 10. Aspects whose total is not positive are dropped.
            paid.put(aspect, Math.max(0, Math.min(value, charge.m_128451_(aspect))));
        }
        if (selected.isEmpty() || total.isEmpty()) working = false;
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag is the full m_187482_ output, so clients receive selections, costs and
        // progress.
        return m_187482_();
    }

    private List<BlockPos> cachedPillars = List.of();
    private long lastPillarScanTick = Long.MIN_VALUE;

    @Override
    public ClientboundBlockEntityDataPacket m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

}
