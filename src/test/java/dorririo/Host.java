/*
 * start returns a fresh server level loaded with the given data pack folders. pack, place and
 * player then write rows, set blocks and add players for a test.
 */
package dorririo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.RegistryObject;

/**
 * The host as the tests use it: the mod loaded once, a server start per test, data packs written
 * to a folder.
 */
final class Host {
    private Host() {
    }

    static ServerLevel start(Path... packs) { return ModLoader.startServer(packs); }

    /**
     * Writes data/test/<directory>/rows.json, wrapping the comma-joined entries in a format 1
     * object, and returns the root that start takes. A second call with the same root and
     * directory overwrites the file.
     */
    static Path pack(Path root, String directory, String entries) throws IOException {
        final var file = root.resolve("data/test/" + directory + "/rows.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"format\":1,\"entries\":[" + entries + "]}");
        return root;
    }

    static ResourceLocation id(String text) { return ResourceLocation.parse(text); }

    @SuppressWarnings("unchecked")
    static <T> T place(ServerLevel level, BlockPos pos, RegistryObject<Block> block) {
        level.m_7731_(pos, block.get().m_49966_(), 3);
        return (T) level.m_7702_(pos);
    }

    /**
     * The player is positioned before it is added to the level.
     */
    static ServerPlayer player(ServerLevel level, double x, double y, double z) {
        final var player = new ServerPlayer(level);
        player.m_6034_(x, y, z);
        level.m_7967_(player);
        return player;
    }
}
