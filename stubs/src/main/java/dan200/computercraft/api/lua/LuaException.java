// Stand-in for ComputerCraft's LuaException: a Lua error.
package dan200.computercraft.api.lua;

public class LuaException extends Exception {
    public LuaException(String message) { super(message); }
}
