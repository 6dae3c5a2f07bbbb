/*
 * Reads every JSON file whose path ends in ".json" under a resource directory and hands each
 * object in its "entries" array to a caller-supplied Reader. Files are processed in a fixed order:
 * first by the position of their pack in the list returned by m_7536_, then by resource location.
 * An entry that fails is recorded and skipped without stopping the rest of its file; a file that
 * fails as a whole is recorded once. All collected messages replace the problem list stored for
 * the directory.
 */
package dorririo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.GsonHelper;

import thaumcraft.api.data.PackDataProblems;

final class TinkererDataRows {
    private TinkererDataRows() {
    }

    static void read(ResourceManager manager, String directory, Reader reader) {
        HashMap<String, Integer> ordering = new HashMap<>();
        // Numbers each element of m_7536_ by the order it is visited, keyed by its m_5542_ value;
        // later elements get higher numbers.
        manager.m_7536_().forEach(pack -> ordering.put(pack.m_5542_(), ordering.size()));
        ArrayList<Map.Entry<ResourceLocation, Resource>> files = new ArrayList<>(
                manager.m_214159_(directory, location -> location.m_135815_().endsWith(".json")).entrySet());
        // A source missing from the ordering map gets -1 and sorts ahead of every numbered pack.
        // Ties fall back to ResourceLocation order, so the processing order does not depend on map
        // iteration.
        files.sort(Comparator
                .comparingInt((Map.Entry<ResourceLocation, Resource> file) -> ordering
                        .getOrDefault(file.getValue().m_215506_(), -1))
                .thenComparing(Map.Entry::getKey));
        ArrayList<String> errors = new ArrayList<>();
        for (Map.Entry<ResourceLocation, Resource> file : files) {
            String source = file.getValue().m_215506_() + "/" + file.getKey();
            try (BufferedReader stream = file.getValue().m_215508_()) {
                JsonObject root = JsonParser.parseReader(stream).getAsJsonObject();
                // Any format value other than 1 rejects the whole file through the outer catch.
                if (GsonHelper.m_13824_(root, "format", 1) != 1) {
                    throw new IllegalArgumentException("format must be 1");
                }
                // Gson returns null when "entries" is absent, so the size call below throws and
                // the file is reported as a whole.
                JsonArray entries = root.getAsJsonArray("entries");
                for (int index = 0; index < entries.size(); index++) {
                    // Per-entry catch: a bad entry adds a message naming its index and raw JSON,
                    // and the loop continues with the next entry.
                    try {
                        reader.accept(root, entries.get(index).getAsJsonObject());
                    } catch (RuntimeException exception) {
                        errors.add(PackDataProblems.source(source, root, index) + " entries[" + index + "] "
                                + entries.get(index) + ": " + exception.getMessage());
                    }
                }
            } catch (IOException | RuntimeException exception) {
                errors.add(source + ": " + exception.getMessage());
            }
        }
        // Called even when nothing failed, so an empty list is also passed on for this directory.
        PackDataProblems.replace(directory, errors);
    }

    /**
     * The Reader gets the file's root object with every entry so it can use file-level fields; any
     * RuntimeException it throws is reported against that entry.
     */
    interface Reader {
        void accept(JsonObject root, JsonObject entry);
    }
}
