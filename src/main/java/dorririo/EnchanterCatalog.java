/*
 * Catalogue of enchantments the osmotic enchanter offers, mapping an enchantment id to its
 * research gate and base aspect costs. A new listener is added on each reload event. It starts
 * from the thaumicbases entries when that mod is loaded, then applies the osmotic_enchantments
 * data rows in order; each row removes, patches or replaces an entry. Rows are checked against
 * registries and size limits, including a running estimate of the client snapshot size. The
 * finished map is published at once through a volatile field, so readers see either the old map or
 * the new one.
 */
package dorririo;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import tc4revival.aspect.TCAspects;

import thaumcraft.api.data.PackFields;

import dorririo.compat.BasesEnchantments;

@Mod.EventBusSubscriber(modid = "thaumic_tinkerer")
public final class EnchanterCatalog implements ResourceManagerReloadListener {
    public record Entry(
            ResourceLocation enchantment, String research, ResourceLocation icon,
            Map<String, Integer> base, List<String> researchAlternatives) {
        /**
         * Copies base and researchAlternatives, so later changes to the caller's collections do
         * not reach the entry; Map.copyOf and List.copyOf also reject null elements.
         */
        public Entry {
            base = Map.copyOf(base);
            researchAlternatives = List.copyOf(researchAlternatives);
        }
        public Entry(final ResourceLocation enchantment, final String research,
                final ResourceLocation icon, final Map<String, Integer> base) {
            this(enchantment, research, icon, base, List.of());
        }
        /**
         * Size estimate for one entry: a fixed 16, plus the id and icon string lengths, plus 8 and
         * the key length for each aspect. An id of 10 characters, an icon of 20 and keys "ignis"
         * and "ordo" give 16+10+20+13+12 = 71.
         */
        int wireSize() {
            return 16 + enchantment.toString().length() + icon.toString().length()
                    + base.keySet().stream().mapToInt(key -> 8 + key.length()).sum();
        }

        /**
         * Unlocked when there is no research, when the main research is complete, or when any
         * alternative is complete.
         */
        public boolean unlocked(final Predicate<String> complete) {
            return research.isEmpty() || complete.test(research)
                    || researchAlternatives.stream().anyMatch(complete);
        }

        /**
         * Rank must lie between the registered enchantment's m_44702_ and m_6586_. For example,
         * base 10 at rank 3 gives 10·3·8/5 = 48. The TreeMap keeps the aspect keys sorted.
         */
        public Map<String, Integer> cost(final int rank) {
            final var type = ForgeRegistries.ENCHANTMENTS.getValue(enchantment);
            if (type == null || rank < type.m_44702_() || rank > type.m_6586_())
                throw new IllegalArgumentException("Invalid enchantment rank");
            final var result = new TreeMap<String, Integer>();
            // value × rank × (1 + rank / 5), in integers so no floating point error truncates it.
            base.forEach((key, value) -> result.put(key,
                    (int) ((long) value * rank * (5 + rank) / 5)));
            return Map.copyOf(result);
        }
    }
    /**
     * Replaced whole on each reload and never mutated in place, so callers can read entries()
     * without locking.
     */
    private static volatile Map<ResourceLocation, Entry> entries = Map.of();

    public static Map<ResourceLocation, Entry> entries() { return entries; }
    /**
     * Returns null for an enchantment that is not in the catalogue.
     */
    public static Entry find(final Enchantment enchantment) {
        return entries().get(ForgeRegistries.ENCHANTMENTS.getKey(enchantment));
    }

    @SubscribeEvent
    public static void reload(final AddReloadListenerEvent event) {
        event.addListener(new EnchanterCatalog());
    }

    @Override
    public void m_6213_(final ResourceManager manager) {
        final var next = new LinkedHashMap<ResourceLocation, Entry>();
        // Bundled entries go in first, so data rows can remove or patch them like any others.
        if (ModList.get().isLoaded("thaumicbases")) next.putAll(BasesEnchantments.entries());
        // Running estimate of the client snapshot size, including the entries loaded above.
        final int[] wireSize = { next.values().stream().mapToInt(Entry::wireSize).sum() };
        // Rows apply in the order read, so a later row for the same id sees and overrides the
        // earlier one.
        TinkererDataRows.read(manager, "osmotic_enchantments", (header, row) -> {
            final var id = ResourceLocation.parse(
                    GsonHelper.m_13906_(row, row.has("enchantment") ? "enchantment" : "id"));
            // Removing an absent id is a no-op and skips the registry check; a removed entry's
            // size comes off the running total.
            if (GsonHelper.m_13855_(row, "remove", false)) {
                final var removed = next.remove(id);
                if (removed != null) wireSize[0] -= removed.wireSize();
                return;
            }
            if (!ForgeRegistries.ENCHANTMENTS.containsKey(id))
                throw new IllegalArgumentException("enchantment: unknown " + id);
            final var previous = next.get(id);
            final boolean patch = GsonHelper.m_13855_(row, "patch", false);
            // A patch has to build on an existing entry, from the bundled set or an earlier row.
            if (patch && previous == null)
                throw new IllegalArgumentException("missing enchantment to patch: " + id);
            final var costs = new TreeMap<String, Integer>();
            // A patch without "aspects" keeps the previous costs. Otherwise each aspect key must
            // be known to TCAspects and its cost must lie in 1..100,000.
            if (patch && !row.has("aspects")) costs.putAll(previous.base());
            else row.getAsJsonObject("aspects").entrySet().forEach(field -> {
                if (TCAspects.catalog().find(field.getKey()).isEmpty())
                    throw new IllegalArgumentException("aspects: unknown " + field.getKey());
                costs.put(field.getKey(), PackFields.integer(
                        row.getAsJsonObject("aspects"), field.getKey(), 1, 100_000));
            });
            if (costs.isEmpty() || costs.size() > 256 || costs.keySet().stream()
                    .anyMatch(key -> key.length() > 256))
                throw new IllegalArgumentException("aspects requires 1..256 keys of at most 256 characters");
            // The icon falls back to the previous one for a patch, otherwise to the enchanted book
            // texture.
            final var icon = row.has("icon")
                    ? ResourceLocation.parse(row.get("icon").getAsString())
                    : patch ? previous.icon() : ResourceLocation.parse("minecraft:textures/item/enchanted_book.png");
            final var research = GsonHelper.m_13851_(row, "research",
                    patch ? previous.research() : "");
            final var alternatives = row.has("research_alternatives")
                    ? List.copyOf(PackFields.strings(row, "research_alternatives"))
                    : patch ? previous.researchAlternatives() : List.<String>of();
            // The 4096 cap applies only to new ids; replacing an existing id never trips it.
            if (!next.containsKey(id) && next.size() >= 4096)
                throw new IllegalArgumentException("at most 4096 enchantments are supported");
            final var entry = new Entry(id, research, icon, costs, alternatives);
            // Replacing an entry counts only the difference: a running total of 1000, a new size
            // of 80 and an old size of 70 give 1010.
            final int size = wireSize[0] + entry.wireSize()
                    - (previous == null ? 0 : previous.wireSize());
            // A row over the 240,000 cap throws before the total or the map changes.
            if (size > 240_000) throw new IllegalArgumentException("client snapshot size limit exceeded");
            wireSize[0] = size;
            next.put(id, entry);
        });
        // Published only after every row has been processed.
        entries = Collections.unmodifiableMap(next);
    }
}
