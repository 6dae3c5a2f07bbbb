/*
 * Loads per-aspect block conversion rules for imbued fire from data rows on each reload, and
 * answers which block state a fire of a given aspect turns a position into. Reload builds a fresh
 * map keyed by aspect, then publishes an immutable copy through a volatile field, so readers see
 * the old or the new rule set whole. transform checks the rules in load order, and for "ordo"
 * alone falls back to a derived result: a forge storage block matching an ore tag of the block, or
 * a 3x3 crafting compression of its single drop type, possibly after smelting. Derived results are
 * cached per block, misses included, and the cache is cleared on reload and on tag updates because
 * tags drive the derivation.
 */
package dorririo;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.tags.ITagManager;

@Mod.EventBusSubscriber(modid = "thaumic_tinkerer")
public final class ImbuedFireRules implements ResourceManagerReloadListener {
    /**
     * When cake is true the rule applies only while TinkererConfig.FIRE_CAKE is on.
     */
    public record Rule(Block from, Block to, boolean cake) {}
    /**
     * Replaced wholesale by reload and never mutated, so lookups need no locking.
     */
    private static volatile Map<String, List<Rule>> rules = Map.of();
    /**
     * Optional.empty records that no derived result exists, so failed lookups are not recomputed;
     * the map cannot hold null values, hence the wrapper.
     */
    private static final Map<Block, Optional<BlockState>> ORDO_CACHE = new ConcurrentHashMap<>();

    @SubscribeEvent public static void reload(AddReloadListenerEvent event) { event.addListener(new ImbuedFireRules()); }
    @SubscribeEvent public static void tagsUpdated(TagsUpdatedEvent event) { ORDO_CACHE.clear(); }

    /**
     * The cache is cleared before rules are rebuilt so no derived result outlives the data it came
     * from.
     */
    @Override public void m_6213_(ResourceManager manager) {
        ORDO_CACHE.clear();
        var next = new LinkedHashMap<String, LinkedHashMap<Block, Rule>>();
        TinkererDataRows.read(manager, "imbued_fire", (header, row) -> {
            // A row's own aspect overrides the header's.
            String aspect = GsonHelper.m_13851_(row, "aspect", GsonHelper.m_13851_(header, "aspect", ""));
            if (!Tinkerer.FIRES.containsKey(aspect)) throw new IllegalArgumentException("aspect: unknown fire " + aspect);
            // from is parsed even on removal rows, so it must name a registered block, while "to"
            // is read only when adding.
            Block from = block(row.get("from").getAsString()); var aspectRules = next.computeIfAbsent(aspect, a -> new LinkedHashMap<>());
            // Rows are keyed by source block, so a later row for the same block replaces or
            // removes an earlier one.
            if (GsonHelper.m_13855_(row, "remove", false)) aspectRules.remove(from);
            else aspectRules.put(from, new Rule(from, block(row.get("to").getAsString()), GsonHelper.m_13855_(row, "cake", false)));
        });
        var frozen = new LinkedHashMap<String, List<Rule>>();
        // LinkedHashMap keeps a block's first insertion position on re-put: rows A, B, then A
        // again give the order A, B with A's newer target.
        next.forEach((k, v) -> frozen.put(k, List.copyOf(v.values()))); rules = Map.copyOf(frozen);
    }

    /**
     * Unknown ids throw instead of falling back to a registry default.
     */
    private static Block block(String text) { var id = ResourceLocation.parse(text); if (!ForgeRegistries.BLOCKS.containsKey(id)) throw new IllegalArgumentException("Unknown fire block " + id); return ForgeRegistries.BLOCKS.getValue(id); }

    /**
     * Returns null when the position should stay unchanged.
     */
    public static BlockState transform(String aspect, ServerLevel world, BlockPos pos) {
        BlockState state = world.m_8055_(pos);
        if (state.m_60800_(world, pos) < 0 || state.m_60713_(Blocks.f_49990_) && !state.m_60819_().m_76170_()) return null;
        // The first matching rule wins, and its target's m_49966_ state is returned, so no
        // properties of the old state carry over.
        for (var rule : rules.getOrDefault(aspect, List.of())) if (state.m_60713_(rule.from()) && (!rule.cake() || TinkererConfig.FIRE_CAKE.get())) return rule.to().m_49966_();
        // Only "ordo" reaches derivation, and only after every rule has missed.
        return aspect.equals("ordo") ? ordered(world, pos, state) : null;
    }

    /**
     * Checks targets only and ignores the cake gate.
     */
    public static boolean result(String aspect, BlockState state) { return rules.getOrDefault(aspect, List.of()).stream().anyMatch(r -> state.m_60713_(r.to())); }

    private static BlockState ordered(ServerLevel world, BlockPos pos, BlockState state) {
        if (state.m_155947_() || state.m_60795_() || state.m_60713_(Blocks.f_50069_) || state.m_60713_(Blocks.f_50058_) || state.m_60713_(Blocks.f_49992_) || state.m_60713_(Blocks.f_49994_)) return null;
        // Keyed by block, not state, so the first state and position computed decide the result
        // for every state of that block.
        Block block = state.m_60734_(); var cached = ORDO_CACHE.get(block); if (cached != null) return cached.orElse(null);
        BlockState result = computeOrdered(world, pos, state); ORDO_CACHE.put(block, Optional.ofNullable(result)); return result;
    }

    private static BlockState computeOrdered(ServerLevel world, BlockPos pos, BlockState state) {
        // Sorting makes the chosen tag deterministic when a block has several ore tags.
        List<ResourceLocation> tags = state.m_204343_().map(TagKey::f_203868_).filter(id -> id.m_135827_().equals("forge") && id.m_135815_().startsWith("ores/")).sorted().toList();
        ITagManager<Block> blocks = ForgeRegistries.BLOCKS.tags();
        if (blocks != null) for (ResourceLocation tag : tags) {
            // substring(5) drops "ores/", so forge:ores/iron maps to forge:storage_blocks/iron.
            var key = BlockTags.create(ResourceLocation.fromNamespaceAndPath("forge", "storage_blocks/" + tag.m_135815_().substring(5)));
            var choices = blocks.getTag(key).stream().filter(b -> b != state.m_60734_() && !b.m_49966_().m_155947_())
                .sorted(Comparator.comparing(b -> ForgeRegistries.BLOCKS.getKey(b))).toList();
            if (!choices.isEmpty()) return choices.get(0).m_49966_();
        }
        // Fall back to compressing (or smelting, then compressing) a uniform drop
        List<ItemStack> drops = Block.m_49874_(state, world, pos, null, null, new ItemStack(Items.f_42390_)); if (drops.isEmpty()) return null;
        // Mixed drops give no result; every stack must match the first.
        if (drops.stream().anyMatch(s -> !ItemStack.m_150942_(s, drops.get(0)))) return null;
        // A single copy is used so recipe lookups see one item, not the dropped count.
        ItemStack ingredient = drops.get(0).m_41777_(); ingredient.m_41764_(1);
        ItemStack result = compressed(world, ingredient);
        // Smelting is tried only when direct compression finds nothing, and its output is then
        // compressed.
        if (result.m_41619_()) { var inventory = new SimpleContainer(ingredient); var smelting = world.m_7465_().m_44015_(RecipeType.f_44108_, inventory, world); if (smelting.isPresent()) result = compressed(world, smelting.get().m_5874_(inventory, world.m_9598_())); }
        // A result that is not a block item, or that yields the same block, counts as no result.
        return result.m_41720_() instanceof BlockItem item && item.m_40614_() != state.m_60734_() && !item.m_40614_().m_49966_().m_155947_() ? item.m_40614_().m_49966_() : null;
    }

    private static ItemStack compressed(ServerLevel world, ItemStack input) {
        if (input.m_41619_()) return ItemStack.f_41583_;
        // The menu exists only to satisfy the container's constructor; its overrides do nothing.
        TransientCraftingContainer grid = new TransientCraftingContainer(new AbstractContainerMenu(null, -1) { public ItemStack m_7648_(Player p, int i) { return ItemStack.f_41583_; } public boolean m_6875_(Player p) { return false; } }, 3, 3);
        // All nine slots hold one copy each, so only recipes filling the whole grid with that item
        // match.
        for (int i = 0; i < 9; i++) { var stack = input.m_41777_(); stack.m_41764_(1); grid.m_6836_(i, stack); }
        // Yields the first matching crafting recipe's output, or an empty stack.
        return world.m_7465_().m_44015_(RecipeType.f_44107_, grid, world).map(r -> r.m_5874_(grid, world.m_9598_())).orElse(ItemStack.f_41583_);
    }
}
