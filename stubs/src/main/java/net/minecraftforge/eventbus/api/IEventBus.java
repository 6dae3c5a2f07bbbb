// Stand-in for Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class IEventBus {
    private final List<Method> methods = new ArrayList<>();
    private final List<Object[]> generic = new ArrayList<>();

    public void register(Class<?> type) {
        for (Method method : type.getDeclaredMethods())
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                method.setAccessible(true);
                methods.add(method);
            }
    }

    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> type, Consumer<T> listener) { generic.add(new Object[] { type, listener }); }

    @SuppressWarnings("unchecked")
    public boolean post(Event event) {
        for (Method method : List.copyOf(methods))
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException failure) {
                    if (failure.getCause() instanceof RuntimeException runtime) throw runtime;
                    throw new IllegalStateException(failure.getCause());
                } catch (IllegalAccessException failure) {
                    throw new IllegalStateException(failure);
                }
            }
        if (event instanceof GenericEvent<?> typed)
            for (Object[] listener : List.copyOf(generic))
                if (listener[0] == typed.getGenericType()) ((Consumer<Event>) listener[1]).accept(event);
        // Always false in this stub, unlike Forge, where post returns true when a cancelable event
        // was canceled.
        return false;
    }
}
