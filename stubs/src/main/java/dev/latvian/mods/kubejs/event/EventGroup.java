// Stand-in for KubeJS's EventGroup.
package dev.latvian.mods.kubejs.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public final class EventGroup {
    private static final Map<String, EventGroup> REGISTERED = new ConcurrentHashMap<>();
    public final String name;
    public final Map<String, EventHandler> handlers = new LinkedHashMap<>();

    private EventGroup(String name) { this.name = name; }
    public static EventGroup of(String name) { return new EventGroup(name); }
    public static EventGroup get(String name) { return REGISTERED.get(name); }
    /**
     * The type supplier is ignored here; KubeJS keeps it with the handler.
     */
    public EventHandler server(String name, Supplier<Class<? extends EventJS>> type) { return handlers.computeIfAbsent(name, n -> new EventHandler()); }
    public void register() { REGISTERED.put(name, this); }
}
