// Stand-in for KubeJS's BindingsEvent.
package dev.latvian.mods.kubejs.script;

public class BindingsEvent {
}
