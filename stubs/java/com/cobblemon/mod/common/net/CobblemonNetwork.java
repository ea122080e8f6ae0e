// Stand-in for Cobblemon 1.6's CobblemonNetwork, client to server: on the integrated server the
// packet is handed straight to its server handler for the client's player.
package com.cobblemon.mod.common.net;

import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.cobblemon.mod.common.net.messages.server.SendOutPokemonPacket;
import com.cobblemon.mod.common.net.serverhandling.ChallengeHandler;
import com.cobblemon.mod.common.net.serverhandling.storage.SendOutPokemonHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class CobblemonNetwork {
    /** The integrated server (the host may set it; else taken from the client's level). */
    public static MinecraftServer server;
    private CobblemonNetwork() {}

    public static void sendToServer(Object packet) {
        Minecraft mc = Minecraft.getInstance();
        MinecraftServer s = server != null ? server : mc.level instanceof ServerLevel sl ? sl.getServer() : null;
        if (s == null || mc.player == null) return;
        ServerPlayer player = s.getPlayerList().getPlayer(mc.player.getUUID());
        if (player == null) return;
        if (packet instanceof BattleChallengePacket p) ChallengeHandler.INSTANCE.handle(p, s, player);
        else if (packet instanceof SendOutPokemonPacket p) SendOutPokemonHandler.INSTANCE.handle(p, s, player);
    }
}
