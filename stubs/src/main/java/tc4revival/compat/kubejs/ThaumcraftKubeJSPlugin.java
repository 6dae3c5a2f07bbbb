// Stand-in for the base magic mod's KubeJS plugin.
package tc4revival.compat.kubejs;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingsEvent;
import dev.latvian.mods.kubejs.script.data.DataPackEventJS;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class ThaumcraftKubeJSPlugin extends KubeJSPlugin {
    private static final List<Consumer<DataPackEventJS>> GENERATORS = new CopyOnWriteArrayList<>();

    public static void onServerData(BindingsEvent event, Consumer<DataPackEventJS> generator) { GENERATORS.add(generator); }
    @Override public void generateDataJsons(DataPackEventJS pack) { GENERATORS.forEach(generator -> generator.accept(pack)); }
}
