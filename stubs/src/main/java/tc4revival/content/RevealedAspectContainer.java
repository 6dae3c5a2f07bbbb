// Stand-in for the base magic mod's container whose aspects a goggled player sees.
package tc4revival.content;

import tc4revival.aspect.AspectAmounts;

public interface RevealedAspectContainer {
    AspectAmounts revealedAspects();
}
