// Stand-in for the base magic mod's elemental sword combat state: this host keeps no floating
// time, so there is nothing to reset.
package tc4revival.content;

import net.minecraft.server.level.ServerPlayer;

public final class ElementalSwordCombat {
    private ElementalSwordCombat() {}
    public static void resetFloating(ServerPlayer player) {}
}
