// Stand-in for ComputerCraft's IArguments.
package dan200.computercraft.api.lua;

public interface IArguments {
    int count();
    Object get(int index) throws LuaException;
}
