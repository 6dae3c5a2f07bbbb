/*
 * Builds an osmotic enchanter entry for every registered enchantment id whose m_135827_ is
 * thaumicbases. Each entry gets an empty research string, the enchanted book texture as its icon
 * and a base cost of 4 praecantatio.
 */
package dorririo.compat;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import dorririo.EnchanterCatalog;

/**
 * The enchantments of the thaumicbases mod, offered by the osmotic enchanter when it is loaded.
 */
public final class BasesEnchantments {
    private BasesEnchantments() {
    }

    public static Map<ResourceLocation, EnchanterCatalog.Entry> entries() {
        final var entries = new LinkedHashMap<ResourceLocation, EnchanterCatalog.Entry>();
        // LinkedHashMap keeps the registry's key order. With no matching ids the method returns an
        // empty map, not null.
        for (final var id : ForgeRegistries.ENCHANTMENTS.getKeys())
            if (id.m_135827_().equals("thaumicbases"))
                entries.put(id, new EnchanterCatalog.Entry(id, "",
                        ResourceLocation.parse("minecraft:textures/item/enchanted_book.png"), Map.of("praecantatio", 4)));
        return entries;
    }
}
