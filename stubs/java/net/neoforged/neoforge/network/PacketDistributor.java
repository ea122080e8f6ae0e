// Stand-in for NeoForge's PacketDistributor: sends payloads over the stand-in connection
// (encoded and decoded through their stream codecs).
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import stubhost.Connection;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload) { Connection.sendToServer(payload); }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) { Connection.sendToPlayer(player, payload); }
}
