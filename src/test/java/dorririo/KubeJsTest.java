/*
 * Checks that listeners on the TinkererEvents KubeJS group change the enchantment, imbued-fire and
 * mob-essence catalogs when Host.start loads data. ModLoader.loadMods runs first so that the group
 * and its handlers exist. The listeners are then attached before Host.start, so they fire during
 * that load.
 */
package dorririo;

import static dorririo.Host.id;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.gson.JsonParser;
import dev.latvian.mods.kubejs.event.EventGroup;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

import dorririo.compat.kubejs.AddonEvents;

class KubeJsTest {
    @Test
    void rowsAScriptAddsReachTheCatalogsOnTheNextReload() {
        // Listeners stay for the whole run, so they act only during this test.
        final var active = new AtomicBoolean(true);
        ModLoader.loadMods();
        final var handlers = EventGroup.get("TinkererEvents").handlers;
        // add gives sharpness a base of ordo 2, modify replaces efficiency's base with aer 3, and
        // remove drops smite from the catalog.
        handlers.get("osmoticEnchantments").listen((AddonEvents.Enchantments event) -> {
            if (!active.get()) return;
            event.add("minecraft:sharpness", JsonParser.parseString("{\"ordo\":2}").getAsJsonObject());
            event.modify("minecraft:efficiency", JsonParser.parseString("{\"aer\":3}").getAsJsonObject());
            event.remove("minecraft:smite");
        });
        // One rule is added and one is removed. The checks below place a block and expect the
        // added rule to apply and the removed rule to give null.
        handlers.get("imbuedFire").listen((AddonEvents.Fire event) -> {
            if (!active.get()) return;
            event.add("ordo", "minecraft:dirt", "minecraft:sand");
            event.remove("ignis", "minecraft:sand");
        });
        handlers.get("mobEssences").listen((AddonEvents.Essences event) -> {
            // Repeats and order in the aspect list are kept exactly as given, which the final
            // assertion compares.
            if (active.get()) event.add("minecraft:spider", List.of("aqua", "aqua", "ordo"));
        });
        try {
            final var level = Host.start();
            assertEquals(Map.of("ordo", 2), EnchanterCatalog.entries().get(id("minecraft:sharpness")).base());
            assertEquals(Map.of("aer", 3), EnchanterCatalog.entries().get(id("minecraft:efficiency")).base());
            assertFalse(EnchanterCatalog.entries().containsKey(id("minecraft:smite")));
            final var pos = new BlockPos(0, 64, 0);
            level.m_7731_(pos, Blocks.f_50493_.m_49966_(), 3);
            assertTrue(ImbuedFireRules.transform("ordo", level, pos).m_60713_(Blocks.f_49992_));
            level.m_7731_(pos, Blocks.f_49992_.m_49966_(), 3);
            assertNull(ImbuedFireRules.transform("ignis", level, pos));
            assertEquals(List.of("aqua", "aqua", "ordo"), MobEssenceCatalog.recipes().stream()
                    .filter(recipe -> recipe.entity().equals(id("minecraft:spider"))).findFirst().get().aspects());
        } finally {
            // Runs even when an assertion fails, so the listeners, which stay registered, do
            // nothing in later tests.
            active.set(false);
        }
    }
}
