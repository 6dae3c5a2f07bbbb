/*
 * Holds the table of entity summoning recipes, each being an entity id plus exactly three soul
 * aspects, rebuilt from data on every resource reload. The reload listener is added through
 * AddReloadListenerEvent, and each reload swaps the whole list in one assignment. find() looks up
 * a living entity's recipe by its registry id, then by a small family fallback.
 */
package dorririo;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import tc4revival.content.BrainyZombieEntity;

/**
 * Entity summoning recipes keyed by entity id, reloaded from data.
 */
@Mod.EventBusSubscriber(modid = "thaumic_tinkerer")
public final class MobEssenceCatalog implements ResourceManagerReloadListener {
    /**
     * Replaced wholesale on each reload and never mutated. Readers see either the old or the new
     * list, never a mix.
     */
    private static volatile List<Recipe> recipes = List.of();

    public record Recipe(ResourceLocation entity, List<String> aspects) {
        /**
         * The compact constructor copies aspects, so later changes to the caller's list do not
         * alter a recipe.
         */
        public Recipe { aspects = List.copyOf(aspects); }
        public boolean matches(List<String> input) { return SoulComposition.matches(aspects, input); }
    }

    public static List<Recipe> recipes() { return recipes; }

    public static Recipe find(Entity entity) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        Recipe exact = recipes.stream().filter(recipe -> recipe.entity().equals(id)).findFirst().orElse(null);
        if (exact != null) return exact;
        // Used only when no recipe names the exact id. It maps subclasses onto a family recipe, so
        // a modded zombie variant without its own entry uses "minecraft:zombie". The brainy zombie
        // is tested before Zombie, so it keeps its own entry. Other entities give null.
        String fallback = entity instanceof BrainyZombieEntity ? "thaumcraft:brainy_zombie"
                : entity instanceof AbstractHorse ? "minecraft:horse"
                : entity instanceof Zombie ? "minecraft:zombie"
                : entity instanceof Cow ? "minecraft:cow"
                : entity instanceof Spider ? "minecraft:spider"
                : entity instanceof Slime ? "minecraft:slime" : null;
        if (fallback == null) return null;
        ResourceLocation target = ResourceLocation.parse(fallback);
        return recipes.stream().filter(recipe -> recipe.entity().equals(target)).findFirst().orElse(null);
    }

    @SubscribeEvent
    public static void reload(AddReloadListenerEvent event) { event.addListener(new MobEssenceCatalog()); }

    @Override
    public void m_6213_(ResourceManager manager) {
        // Keyed by entity id in file order. A later row for the same id replaces the earlier
        // recipe but keeps its original position.
        LinkedHashMap<ResourceLocation, Recipe> next = new LinkedHashMap<>();
        TinkererDataRows.read(manager, "mob_essences", (ignored, row) -> {
            ResourceLocation id = ResourceLocation.parse(GsonHelper.m_13906_(row,
                    row.has("entity") ? "entity" : "id"));
            // A row with remove set drops any recipe read so far for that id. It skips every other
            // check, so the entity need not be registered.
            if (GsonHelper.m_13855_(row, "remove", false)) { next.remove(id); return; }
            if (!ForgeRegistries.ENTITY_TYPES.containsKey(id))
                throw new IllegalArgumentException("entity: unknown " + id);
            ArrayList<String> aspects = new ArrayList<>();
            for (JsonElement element : row.getAsJsonArray("aspects")) {
                String aspect = element.getAsString();
                if (!MobEssenceItem.ASPECTS.contains(aspect))
                    throw new IllegalArgumentException("aspects: invalid soul " + aspect);
                aspects.add(aspect);
            }
            if (aspects.size() != 3) throw new IllegalArgumentException("aspects: exactly three soul aspects required");
            // The 4096 cap counts distinct ids only. Replacing an id already present is allowed
            // even at the limit.
            if (!next.containsKey(id) && next.size() >= 4096)
                throw new IllegalArgumentException("at most 4096 summon recipes are supported");
            next.put(id, new Recipe(id, aspects));
        });
        // The new list is published only after every row has been read.
        recipes = List.copyOf(next.values());
    }
}
