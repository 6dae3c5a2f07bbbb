// Stand-in for the base magic mod's sounds.
package tc4revival.content;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class TCSounds {
    private TCSounds() {}
    public static final Supplier<SoundEvent> WIND = () -> new SoundEvent(new ResourceLocation("thaumcraft", "wind"));
    public static final Supplier<SoundEvent> WAND = () -> new SoundEvent(new ResourceLocation("thaumcraft", "wand"));
}
