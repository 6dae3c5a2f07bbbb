/*
 * Compares two lists of soul aspect names as multisets, counting each name: [aer, aer, ignis]
 * matches [ignis, aer, aer] but not [aer, ignis], and two empty lists match.
 */
package dorririo;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

final class SoulComposition {
    private SoulComposition() {
    }

    /**
     * The same soul aspects with the same counts, in any order.
     */
    static boolean matches(List<String> recipe, List<String> input) { return counts(recipe).equals(counts(input)); }

    private static Map<String, Long> counts(List<String> aspects) {
        return aspects.stream().collect(Collectors.groupingBy(Function.identity(), Collectors.counting()));
    }
}
