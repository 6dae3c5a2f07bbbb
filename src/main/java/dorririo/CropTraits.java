/*
 * Static helpers for infused crop traits: trimming a trait map down to a total, mapping an aspect
 * to a texture index, and turning a trait value into a check bound.
 */
package dorririo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntUnaryOperator;

/**
 * Rules shared by the infused crops' traits.
 */
final class CropTraits {
    /**
     * The order is the texture index for each primal and also the order in which Tinkerer
     * registers the fires, so reordering changes both.
     */
    static final List<String> PRIMALS = List.of("aer", "terra", "ignis", "aqua", "ordo", "perditio");

    private CropTraits() {
    }

    /**
     * Takes points away from the key at chooser(size), in key order, until the total is at most
     * max. A key at zero goes.
     */
    static void cap(Map<String, Integer> traits, int max, IntUnaryOperator chooser) {
        while (traits.values().stream().mapToInt(Integer::intValue).sum() > max) {
            // The chooser gets the current map size and must return an index below it; the index
            // counts in the map's iteration order.
            final var key = new ArrayList<>(traits.keySet()).get(chooser.applyAsInt(traits.size()));
            // Returning null removes the key, so the size passed next time shrinks; e.g. {aer=2,
            // terra=1}, max 2, chooser always 0: aer drops to 1, total 2, loop ends.
            traits.computeIfPresent(key, (k, v) -> v <= 1 ? null : v - 1);
        }
    }

    /**
     * A primal's own form, or the one after them that every compound shares.
     */
    static int texture(String aspect) {
        final int index = PRIMALS.indexOf(aspect);
        // For example "ignis" gives 2, and any compound gives 6.
        return index < 0 ? PRIMALS.size() : index;
    }

    /**
     * 100 at trait 0, falling by 2 a point, so the 50 a trait can reach makes every check pass.
     */
    private static int bound(int trait) { return Math.max(0, 100 - 2 * trait); }

    /**
     * A higher trait gives a lower bound: aqua 10 gives 80, and aqua 60 still gives 0 through the
     * max.
     */
    static int growthBound(int aqua) { return bound(aqua); }
    static int exchangeBound(int aer) { return bound(aer); }
}
