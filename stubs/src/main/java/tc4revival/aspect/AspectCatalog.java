// Stand-in for the base magic mod's aspect catalog.
package tc4revival.aspect;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class AspectCatalog {
    public enum Reduction { SUM }
    private final Map<String, Aspect> aspects = new LinkedHashMap<>();

    void add(String tag, int color, String... parts) { aspects.put(tag, new Aspect(tag, color, List.of(parts).stream().map(this::require).toList())); }
    public Optional<Aspect> find(String tag) { return Optional.ofNullable(aspects.get(tag)); }
    public Aspect require(String tag) { return find(tag).orElseThrow(() -> new IllegalArgumentException("Unknown aspect " + tag)); }
    public List<Aspect> all() { return List.copyOf(aspects.values()); }

    public Optional<Aspect> combine(Aspect first, Aspect second) {
        return aspects.values().stream().filter(a -> a.components().size() == 2 && (a.components().equals(List.of(first, second))
                || a.components().equals(List.of(second, first)))).findFirst();
    }

    /** SUM: each amount of a compound counts that amount of each of its parts, down to the primals. */
    public AspectAmounts toPrimals(AspectAmounts amounts, Reduction reduction) {
        var result = new AspectAmounts();
        amounts.view().forEach((aspect, amount) -> reduce(aspect, amount, result));
        return result;
    }

    private void reduce(Aspect aspect, int amount, AspectAmounts into) {
        if (aspect.primal()) into.add(aspect, amount);
        else aspect.components().forEach(part -> reduce(part, amount, into));
    }
}
