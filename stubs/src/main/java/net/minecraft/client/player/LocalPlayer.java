// Stand-in for the client's LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ServerPlayer server;
    public LocalPlayer(ServerPlayer server) { super(server.m_9236_()); this.server = server; }
}
