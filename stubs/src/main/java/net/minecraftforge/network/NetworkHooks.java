// Stand-in for Forge's NetworkHooks.openScreen.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

public final class NetworkHooks {
    private static int nextId;
    private NetworkHooks() {}

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extra) {
        int id = ++nextId;
        var menu = provider.m_7208_(id, player.m_150109_(), player);
        player.f_36096_ = menu;
        var buffer = new FriendlyByteBuf(Unpooled.buffer());
        extra.accept(buffer);
        var client = Minecraft.m_91087_();
        // Only the client playing this player gets the screen, built in-process; Forge sends an
        // open-screen packet instead.
        if (client.f_91074_ == null || client.f_91074_.server != player) return;
        var clientMenu = menu.m_6772_().factory.create(id, client.f_91074_.m_150109_(), buffer);
        client.f_91074_.f_36096_ = clientMenu;
        client.m_91152_(MenuScreens.create(clientMenu, client.f_91074_.m_150109_(), provider.m_5446_()));
    }
}
