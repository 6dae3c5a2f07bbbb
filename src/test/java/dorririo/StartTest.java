/*
 * Checks what Host.start wires up: the registered blocks and items, fire keys, config, network
 * messages, ComputerCraft provider, menu screen, renderer and KubeJS event group. A second test
 * drives TinkererDataRows.read over two pack folders. It checks the order in which rows reach the
 * reader and which failures are recorded per key in PackDataProblems.
 */
package dorririo;

import static dorririo.Host.id;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import dan200.computercraft.api.ForgeComputerCraftAPI;
import dev.latvian.mods.kubejs.event.EventGroup;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import thaumcraft.api.data.PackDataProblems;

class StartTest {
    @Test
    void hostLoadsTheModAndJoinsEverything() {
        Host.start();
        // Each name is passed as the assertion message, so a failure names the missing block.
        for (final var block : List.of("osmotic_enchanter", "funnel", "magnet", "mob_magnet", "animation_tablet", "interface",
                "golem_connector", "aspect_analyzer", "infused_farmland", "infused_crop", "imbued_fire_ordo"))
            assertTrue(ForgeRegistries.BLOCKS.containsKey(id("thaumic_tinkerer:" + block)), block);
        assertTrue(ForgeRegistries.ITEMS.containsKey(id("thaumic_tinkerer:focus_telekinesis")));
        // The ordo fire has a block but no item.
        assertFalse(ForgeRegistries.ITEMS.containsKey(id("thaumic_tinkerer:imbued_fire_ordo")));
        // List.copyOf of the key set also compares order, so FIRES must keep the order of
        // CropTraits.PRIMALS.
        assertEquals(CropTraits.PRIMALS, List.copyOf(Tinkerer.FIRES.keySet()));
        assertTrue(ModLoadingContext.get().configs.contains(TinkererConfig.SPEC));
        assertTrue(TinkererConfig.FIRE_CAKE.get() && TinkererConfig.FLIGHT.get());
        // The main channel is expected to carry exactly two message types.
        assertEquals(2, NetworkRegistry.CHANNELS.get(id("thaumic_tinkerer:main")).messages.size());
        assertEquals(1, ForgeComputerCraftAPI.PROVIDERS.size());
        assertTrue(MenuScreens.SCREENS.containsKey(Tinkerer.ENCHANTER_MENU.get()));
        assertTrue(BlockEntityRenderers.PROVIDERS.containsKey(Tinkerer.MAGNET_ENTITY.get()));
        assertNotNull(EventGroup.get("TinkererEvents").handlers.get("mobEssences"));
    }

    @Test
    void packRowsAreReadInPackOrderWithFailuresRecorded(@TempDir Path dir) throws Exception {
        for (final var file : List.of("a/data/test/rows/z.json", "b/data/test/rows/new.json", "b/data/test/rows/old.json"))
            Files.createDirectories(dir.resolve(file).getParent());
        // The second row of z.json has no v, so the reader fails on it. The reader still gets v 1
        // and v 2, and the failure is recorded with its index and JSON. z.json has no format field
        // and is still read.
        Files.writeString(dir.resolve("a/data/test/rows/z.json"), "{\"entries\":[{\"v\":1},{\"bad\":1},{\"v\":2}]}");
        // new.json has format 1 and is read. old.json has format 2 and is rejected as a whole
        // file, so v 9 never reaches the reader.
        Files.writeString(dir.resolve("b/data/test/rows/new.json"), "{\"format\":1,\"entries\":[{\"v\":3}]}");
        Files.writeString(dir.resolve("b/data/test/rows/old.json"), "{\"format\":2,\"entries\":[{\"v\":9}]}");
        final var seen = new ArrayList<Integer>();
        final TinkererDataRows.Reader reader = (root, row) -> seen.add(row.get("v").getAsInt());
        TinkererDataRows.read(new ResourceManager(List.of(new PathPackResources("b", dir.resolve("b")), new PathPackResources("a", dir.resolve("a")))), "rows", reader);
        // 3, 1, 2: the packs are read in the order given to the ResourceManager, b before a, and
        // rows within a file keep their order.
        assertEquals(List.of(3, 1, 2), seen);
        final var problems = PackDataProblems.get("rows");
        assertEquals(2, problems.size());
        assertTrue(problems.get(0).startsWith("b/test:rows/old.json: format must be 1"), problems.get(0));
        // Each problem begins with the pack name and the resource id of the file, and row problems
        // add the row's index and JSON.
        assertTrue(problems.get(1).startsWith("a/test:rows/z.json entries[1] {\"bad\":1}"), problems.get(1));
        // Reading again with no packs replaces the earlier problems, so the list for rows becomes
        // empty.
        TinkererDataRows.read(new ResourceManager(List.of()), "rows", reader);
        assertEquals(List.of(), PackDataProblems.get("rows"));
    }
}
