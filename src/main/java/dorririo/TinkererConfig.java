/*
 * Declares the two Forge config switches, imbuedFireCake and flightFocus, both defaulting to true
 * and each read through its public value.
 */
package dorririo;

import net.minecraftforge.common.ForgeConfigSpec;

public final class TinkererConfig {
    static final ForgeConfigSpec SPEC;
    /**
     * Whether imbued fire's rules marked "cake" count.
     */
    public static final ForgeConfigSpec.BooleanValue FIRE_CAKE;
    /**
     * Whether the flight focus works.
     */
    public static final ForgeConfigSpec.BooleanValue FLIGHT;

    static {
        final var builder = new ForgeConfigSpec.Builder();
        FIRE_CAKE = builder.comment("Imbued fire's cake rules count").define("imbuedFireCake", true);
        FLIGHT = builder.comment("The flight focus works").define("flightFocus", true);
        // SPEC is built only after every define, so both values belong to the finished spec.
        SPEC = builder.build();
    }

    private TinkererConfig() {
    }
}
