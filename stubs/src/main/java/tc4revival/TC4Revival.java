// Stand-in for the base magic mod's @Mod class.
package tc4revival;

import net.minecraftforge.fml.common.Mod;
import tc4revival.content.TCArcane;

@Mod("thaumcraft")
public final class TC4Revival {
    public TC4Revival() { TCArcane.NITOR.get(); }
}
