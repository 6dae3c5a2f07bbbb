// Stand-in for the base magic mod's aspect display.
package thaumcraft.api.aspects;

import tc4revival.aspect.Aspect;

public final class AspectViews {
    private AspectViews() {}
    public record Display(int color, String displayName) {}
    public static Display display(Aspect aspect) { return new Display(aspect.color(), Character.toUpperCase(aspect.tag().charAt(0)) + aspect.tag().substring(1)); }
}
