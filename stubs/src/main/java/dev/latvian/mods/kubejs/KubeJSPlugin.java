// Stand-in for KubeJS's KubeJSPlugin.
package dev.latvian.mods.kubejs;

import dev.latvian.mods.kubejs.script.BindingsEvent;
import dev.latvian.mods.kubejs.script.data.DataPackEventJS;

public class KubeJSPlugin {
    public void registerEvents() {}
    public void registerBindings(BindingsEvent event) {}
    public void generateDataJsons(DataPackEventJS pack) {}
}
