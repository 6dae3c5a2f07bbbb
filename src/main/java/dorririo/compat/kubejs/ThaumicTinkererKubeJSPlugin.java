/*
 * Registers the addon's event group with KubeJS and hooks AddonEvents.generate into the Thaumcraft
 * plugin's server-data step.
 */
package dorririo.compat.kubejs;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingsEvent;

import tc4revival.compat.kubejs.ThaumcraftKubeJSPlugin;

public class ThaumicTinkererKubeJSPlugin extends KubeJSPlugin {

    @Override
    public void registerEvents() {
        AddonEvents.register();
    }

    @Override
    public void registerBindings(BindingsEvent event) {
        ThaumcraftKubeJSPlugin.onServerData(event, AddonEvents::generate);
    }
}
