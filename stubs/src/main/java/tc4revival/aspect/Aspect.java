// Stand-in for the base magic mod's Aspect.
package tc4revival.aspect;

import java.util.List;

public record Aspect(String tag, int color, List<Aspect> components) {
    public boolean primal() { return components.isEmpty(); }
}
