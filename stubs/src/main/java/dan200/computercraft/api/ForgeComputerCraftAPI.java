// Stand-in for ComputerCraft's ForgeComputerCraftAPI.
package dan200.computercraft.api;

import dan200.computercraft.api.peripheral.IPeripheralProvider;
import java.util.ArrayList;
import java.util.List;

public final class ForgeComputerCraftAPI {
    /**
     * Exposed publicly here; ComputerCraft keeps providers private.
     */
    public static final List<IPeripheralProvider> PROVIDERS = new ArrayList<>();
    private ForgeComputerCraftAPI() {}
    public static void registerPeripheralProvider(IPeripheralProvider provider) { PROVIDERS.add(provider); }
}
