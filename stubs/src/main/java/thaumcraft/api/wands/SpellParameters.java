// Stand-in for the base magic mod's spell parameters.
package thaumcraft.api.wands;

public final class SpellParameters {
    private SpellParameters() {}
    public static double limited(String name, double value, double cap) { return Math.min(value, cap); }
}
