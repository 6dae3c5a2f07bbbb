// Stand-in for KubeJS's EventHandler.
package dev.latvian.mods.kubejs.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventHandler {
    private final List<Consumer<EventJS>> listeners = new ArrayList<>();
    @SuppressWarnings("unchecked")
    public <E extends EventJS> void listen(Consumer<E> listener) { listeners.add((Consumer<EventJS>) listener); }
    public void post(EventJS event) { listeners.forEach(listener -> listener.accept(event)); }
}
