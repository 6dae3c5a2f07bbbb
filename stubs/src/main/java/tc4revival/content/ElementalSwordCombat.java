// Stand-in for the base magic mod's elemental sword combat state.
package tc4revival.content;

import net.minecraft.server.level.ServerPlayer;

public final class ElementalSwordCombat {
    private ElementalSwordCombat() {}
    public static void resetFloating(ServerPlayer player) {}
}
