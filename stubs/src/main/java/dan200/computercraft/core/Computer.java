// Stand-in for what a ComputerCraft computer does.
package dan200.computercraft.core;

import dan200.computercraft.api.ForgeComputerCraftAPI;
import dan200.computercraft.api.lua.IArguments;
import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public final class Computer {
    private Computer() {}

    public static IPeripheral peripheral(Level level, BlockPos pos, Direction side) {
        for (var provider : ForgeComputerCraftAPI.PROVIDERS) {
            var found = provider.getPeripheral(level, pos, side);
            if (found.isPresent()) return found.resolve().get();
        }
        return null;
    }

    public static Object[] call(IPeripheral peripheral, String name, Object... args) throws LuaException {
        for (Method method : peripheral.getClass().getMethods()) {
            var function = method.getAnnotation(LuaFunction.class);
            // Only the first name in value() is matched, though ComputerCraft accepts every listed
            // name; mainThread is ignored, so the method always runs on the caller's thread.
            if (function == null || !(function.value().length > 0 ? function.value()[0] : method.getName()).equals(name)) continue;
            var types = method.getParameterTypes();
            var values = new Object[types.length];
            for (int i = 0; i < types.length; i++) values[i] = types[i] == IArguments.class ? arguments(args) : convert(types[i], i < args.length ? args[i] : null, i + 1);
            try {
                var result = method.invoke(peripheral, values);
                return method.getReturnType() == void.class ? new Object[0] : result instanceof Object[] many ? many : new Object[] { result };
            } catch (InvocationTargetException failure) {
                if (failure.getCause() instanceof LuaException lua) throw lua;
                throw new IllegalStateException(failure.getCause());
            } catch (IllegalAccessException failure) {
                throw new IllegalStateException(failure);
            }
        }
        throw new LuaException("No such method " + name);
    }

    /**
     * Accepts only int, boolean, String and Map parameters; ComputerCraft converts many more
     * types.
     */
    private static Object convert(Class<?> type, Object value, int index) throws LuaException {
        if (type == int.class && value instanceof Double number && number == Math.rint(number)) return number.intValue();
        if (type == boolean.class && value instanceof Boolean) return value;
        if (type == String.class && value instanceof String) return value;
        if (type == Map.class && value instanceof Map) return value;
        throw new LuaException("bad argument #" + index + " (" + type.getSimpleName() + " expected)");
    }

    private static IArguments arguments(Object[] args) {
        return new IArguments() {
            @Override public int count() { return args.length; }
            @Override public Object get(int index) { return index < args.length ? args[index] : null; }
        };
    }
}
