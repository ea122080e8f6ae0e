/*
 * Registers the mod's four payload types under the shared protocol version. Three are
 * client-to-server payloads, each dispatched to its ModNetwork handler, and one is a
 * server-to-client HUD payload passed to ClientHud. Handlers defer their work through enqueueWork
 * so it runs on the main thread rather than the network thread.
 */
package com.telnevel.neoforge;

import com.telnevel.client.ClientHud;
import com.telnevel.net.ChallengeEntityPayload;
import com.telnevel.net.CyclePayload;
import com.telnevel.net.FieldMovePayload;
import com.telnevel.net.HudPayload;
import com.telnevel.net.ModNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers the mod's payloads and their handlers with the loader's registrar. */
final class NeoForgeNetwork {
    private NeoForgeNetwork() {}

    static void register(final RegisterPayloadHandlersEvent event) {
        // Client and server must register the same protocol version to connect.
        final PayloadRegistrar registrar = event.registrar(ModNetwork.VERSION);
        registrar.playToServer(CyclePayload.TYPE, CyclePayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    // The instanceof check skips contexts whose player is not a ServerPlayer, so
                    // ModNetwork only ever receives a server-side player.
                    if (ctx.player() instanceof ServerPlayer player) ModNetwork.onCycle(player, payload);
                }));
        registrar.playToServer(FieldMovePayload.TYPE, FieldMovePayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    if (ctx.player() instanceof ServerPlayer player) ModNetwork.onFieldMove(player, payload);
                }));
        registrar.playToServer(ChallengeEntityPayload.TYPE, ChallengeEntityPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    if (ctx.player() instanceof ServerPlayer player) ModNetwork.onChallengeEntity(player, payload);
                }));
        // The side is read once at registration. On a dedicated server the HUD handler ignores the
        // payload, so ClientHud is never touched there.
        final boolean client = FMLEnvironment.dist.isClient();
        registrar.playToClient(HudPayload.TYPE, HudPayload.STREAM_CODEC,
                (payload, ctx) -> { if (client) ctx.enqueueWork(() -> ClientHud.handle(payload)); });
    }
}
