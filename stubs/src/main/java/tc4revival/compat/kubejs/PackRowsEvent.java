// Stand-in for the base magic mod's KubeJS rows event.
package tc4revival.compat.kubejs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import dev.latvian.mods.kubejs.event.EventHandler;
import dev.latvian.mods.kubejs.event.EventJS;
import dev.latvian.mods.kubejs.script.data.DataPackEventJS;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class PackRowsEvent extends EventJS {
    private static final Gson GSON = new Gson();
    private final Map<String, JsonObject> rows = new LinkedHashMap<>();

    protected JsonObject row(String key) { return rows.computeIfAbsent(key, k -> new JsonObject()); }

    public Row modify(String id, JsonObject fields) {
        var row = row(id);
        row.addProperty("id", id);
        row.addProperty("patch", true);
        fields.entrySet().forEach(field -> row.add(field.getKey(), field.getValue()));
        return new Row(row);
    }

    public void remove(String id) {
        var row = row(id);
        row.addProperty("id", id);
        row.addProperty("remove", true);
    }

    public void publish(EventHandler handler, DataPackEventJS pack, String directory) {
        handler.post(this);
        var root = new JsonObject();
        root.addProperty("format", 1);
        var entries = new JsonArray();
        rows.values().forEach(entries::add);
        root.add("entries", entries);
        pack.addJson(new ResourceLocation("kubejs", directory + "/kubejs_rows.json"), root);
    }

    public static class Row {
        private final JsonObject json;
        public Row(JsonObject json) { this.json = json; }
        public Row set(String key, Object value) { json.add(key, GSON.toJsonTree(value)); return this; }
    }
}
