// Stand-in for the base magic mod's AspectAmounts.
package tc4revival.aspect;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AspectAmounts {
    private final Map<Aspect, Integer> amounts = new LinkedHashMap<>();

    public AspectAmounts add(Aspect aspect, int amount) { amounts.merge(aspect, amount, Integer::sum); return this; }
    /** Takes an amount away; an aspect at zero or below goes. */
    public AspectAmounts remove(Aspect aspect, int amount) { amounts.computeIfPresent(aspect, (a, n) -> n - amount <= 0 ? null : n - amount); return this; }
    public int amount(Aspect aspect) { return amounts.getOrDefault(aspect, 0); }
    public List<Aspect> aspects() { return List.copyOf(amounts.keySet()); }
    public int size() { return amounts.size(); }
    public boolean isEmpty() { return amounts.isEmpty(); }
    public Map<Aspect, Integer> view() { return Collections.unmodifiableMap(amounts); }
}
