// Stand-in for Forge's ModList.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    /**
     * Preset ids here, while Forge lists the mods it actually found.
     */
    private final Set<String> loaded = new HashSet<>(Set.of("minecraft", "forge", "computercraft", "kubejs"));

    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String id) { return loaded.contains(id); }
    public void add(String id) { loaded.add(id); }
}
