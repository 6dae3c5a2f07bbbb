// Stand-in for the base magic mod's particle effects.
package thaumcraft.api.fx;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class LegacyEffects {
    private LegacyEffects() {}
    public static void sparkle(ServerLevel level, Vec3 at, int color, float scale, int count, float spread) {}
    public static void smokeSpiral(ServerLevel level, Vec3 at, float radius, double height, int color, int count) {}
    public static void emit(Level level, String kind, Vec3 from, Vec3 to, int color, float scale, int age, int count, float a, float b) {}
}
