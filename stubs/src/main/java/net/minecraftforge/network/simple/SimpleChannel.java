// Stand-in for Forge's SimpleChannel.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}
    public final Map<Class<?>, Message<?>> messages = new HashMap<>();

    /**
     * The index is ignored here, and registering the same class again replaces the earlier entry.
     */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        var registered = (Message<M>) messages.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException("Unregistered message " + message.getClass());
        var buffer = new FriendlyByteBuf(Unpooled.buffer());
        registered.encoder().accept(message, buffer);
        var context = new NetworkEvent.Context(sender);
        // Encodes, decodes and handles within one process at once, where Forge sends the bytes
        // over the connection.
        registered.handler().accept(registered.decoder().apply(buffer), () -> context);
    }

    /** Reaches the client only when that player is the one it plays. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        var client = Minecraft.m_91087_().f_91074_;
        if (client != null && client.server == target.player()) deliver(message, null);
    }

    public <M> void sendToServer(M message) { deliver(message, Minecraft.m_91087_().f_91074_.server); }
}
