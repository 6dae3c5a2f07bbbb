/*
 * Carries two messages over one channel: enchanter options from server to client, and button
 * actions from client to server. register must run before either is sent, and the ids 0 and 1 must
 * be the same on both sides. Each message's fields are read in the order they were written.
 * Received messages are handed to the main thread with enqueueWork, and every action is checked
 * against the server's open menu before it runs.
 */
package dorririo;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channel: the enchanter's options go to the client, its button actions to the
 * server.
 */
public final class TinkererNetwork {
    /**
     * Both sides report and accept only the version string "1", so the channel refuses a peer that
     * reports any other string.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("thaumic_tinkerer", "main"), () -> "1", "1"::equals, "1"::equals);

    /**
     * revision versions the options list, so the screen can ignore a list older than the one it
     * shows; EnchanterTest drops a list sent again with revision 1.
     */
    public record EnchanterOptions(int menu, int revision, List<EnchanterCatalog.Entry> options) {
    }

    private record EnchanterAction(int menu, int id, int revision) {
    }

    private TinkererNetwork() {
    }

    static void register() {
        // Written as menu, revision, then options. The decoder reads them back in the same order
        // because Java evaluates constructor arguments from left to right.
        CHANNEL.registerMessage(0, EnchanterOptions.class, (message, buffer) -> {
            buffer.m_130130_(message.menu());
            buffer.m_130130_(message.revision());
            EnchanterMenu.writeOptions(buffer, message.options());
        }, buffer -> new EnchanterOptions(buffer.m_130242_(), buffer.m_130242_(), EnchanterMenu.readOptions(buffer)),
                (message, context) -> {
                    // EnchanterScreen.receive runs in the queued task on the main thread, not on
                    // the network thread that decoded the message.
                    context.get().enqueueWork(() -> EnchanterScreen.receive(message));
                    context.get().setPacketHandled(true);
                });
        // Written as menu, id, then revision, and read back in the same order.
        CHANNEL.registerMessage(1, EnchanterAction.class, (message, buffer) -> {
            buffer.m_130130_(message.menu());
            buffer.m_130130_(message.id());
            buffer.m_130130_(message.revision());
        }, buffer -> new EnchanterAction(buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_()),
                (message, context) -> {
                    // getSender is read inside the queued task, and a null sender drops the action
                    // silently.
                    context.get().enqueueWork(() -> {
                        final var player = context.get().getSender();
                        // An action for another menu, or one clicked on options older than the
                        // server's, would pick the wrong enchantment, so it is dropped.
                        if (player != null && player.f_36096_ instanceof EnchanterMenu menu
                                && menu.f_38840_ == message.menu() && menu.revision == message.revision())
                            menu.m_6366_(player, message.id());
                    });
                    context.get().setPacketHandled(true);
                });
    }

    /**
     * The revision given here must be the one the clicked options arrived with. If it differs from
     * the server menu's revision, the handler above drops the action.
     */
    public static void enchanterAction(int menu, int id, int revision) {
        CHANNEL.sendToServer(new EnchanterAction(menu, id, revision));
    }
}
