/*
 * Declares three server-side KubeJS events in the TinkererEvents group: osmotic enchantments,
 * imbued fire and mob essences. Each event builds JSON rows through the shared PackRowsEvent base,
 * and each row is addressed by a string key. register attaches the group to KubeJS. generate then
 * writes each event's rows into a data pack under its own name.
 */
package dorririo.compat.kubejs;

import com.google.gson.JsonObject;

import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventHandler;
import dev.latvian.mods.kubejs.script.data.DataPackEventJS;

import java.util.List;

import tc4revival.compat.kubejs.PackRowsEvent;

public final class AddonEvents {

    private static final EventGroup GROUP = EventGroup.of("TinkererEvents");
    private static final EventHandler ENCHANTMENTS = GROUP.server("osmoticEnchantments", () -> Enchantments.class);
    private static final EventHandler FIRE = GROUP.server("imbuedFire", () -> Fire.class);
    private static final EventHandler ESSENCES = GROUP.server("mobEssences", () -> Essences.class);

    public static void register() {
        GROUP.register();
    }

    /**
     * Creates a new event object on each call and publishes the three events in a fixed order:
     * enchantments, fire, then essences.
     */
    public static void generate(DataPackEventJS pack) {
        new Enchantments().publish(ENCHANTMENTS, pack, "osmotic_enchantments");
        new Fire().publish(FIRE, pack, "imbued_fire");
        new Essences().publish(ESSENCES, pack, "mob_essences");
    }

    public static class Enchantments extends PackRowsEvent {

        /**
         * The row is keyed by the enchantment id, which is also stored in the row's enchantment
         * field.
         */
        public Row add(String enchantment, JsonObject aspects) {
            return new Row(row(enchantment)).set("enchantment", enchantment).set("aspects", aspects);
        }

        // Scripts pass only the aspects; wrap them under the "aspects" field before modifying.
        @Override
        public Row modify(String id, JsonObject data) {
            JsonObject fields = new JsonObject();
            fields.add("aspects", data);
            return super.modify(id, fields);
        }
    }

    public static class Fire extends PackRowsEvent {

        public Row add(String aspect, String from, String to) {
            // The key joins the aspect and the source with a slash, so aspect "ignis" from "a"
            // gives the key "ignis/a". remove uses the same key.
            return new Row(row(aspect + "/" + from)).set("aspect", aspect).set("from", from).set("to", to);
        }

        // Marks the aspect/from row as removed.
        public void remove(String aspect, String from) {
            var data = row(aspect + "/" + from);
            data.addProperty("aspect", aspect);
            data.addProperty("from", from);
            // The removal row keeps aspect and from but has no "to" field.
            data.addProperty("remove", true);
        }
    }

    public static class Essences extends PackRowsEvent {

        public Row add(String entity, List<String> aspects) {
            // Unlike fire rows, these rows are keyed by the entity id alone.
            return new Row(row(entity)).set("entity", entity).set("aspects", aspects);
        }
    }
}
