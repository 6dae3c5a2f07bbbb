// Stand-in for Minecraft's entity motion packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class ClientboundSetEntityMotionPacket implements Packet<ClientGamePacketListener> {
    public final Vec3 motion;
    /**
     * Unclamped here; the game clamps to ±3.9.
     */
    public ClientboundSetEntityMotionPacket(Entity entity) { motion = entity.m_20184_(); }
}
