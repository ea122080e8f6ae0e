/*
 * Server-side Fabric entry point that wires the mod's shared logic into Fabric events.
 * onInitialize registers both config specs, initialises data attachments and the network, then
 * hooks damage, death, unload, server tick and disconnect events so each forwards to
 * CompanionEvents, with DebugLogger watching incoming and applied damage. registerNetwork declares
 * three client-to-server payloads, whose receivers route to ModNetwork, and one server-to-client
 * HUD payload that has no receiver here.
 */
package com.telnevel.fabric;

import com.telnevel.combat.CompanionEvents;
import com.telnevel.config.CCClientConfig;
import com.telnevel.config.CCConfig;
import com.telnevel.data.ModAttachments;
import com.telnevel.debug.DebugLogger;
import com.telnevel.net.ChallengeEntityPayload;
import com.telnevel.net.CyclePayload;
import com.telnevel.net.FieldMovePayload;
import com.telnevel.net.HudPayload;
import com.telnevel.net.ModNetwork;

import fuzs.forgeconfigapiport.fabric.api.neoforge.v4.NeoForgeConfigRegistry;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.neoforged.fml.config.ModConfig;

public final class TelneVelFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        // Both specs are registered under the same mod id and are told apart only by their type.
        NeoForgeConfigRegistry.INSTANCE.register("telnevel", ModConfig.Type.SERVER, CCConfig.SPEC);
        NeoForgeConfigRegistry.INSTANCE.register("telnevel", ModConfig.Type.CLIENT, CCClientConfig.SPEC);

        // Attachments and payloads are set up before any event hook is registered, so they already
        // exist by the time a handler below can fire.
        ModAttachments.init();
        registerNetwork();

        // Gate + track: returning false stops the damage entirely; true lets it pass so
        // AFTER_DAMAGE fires with the final amount.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // suppressOtherDamage decides whether the hit is vetoed; the debug log records the hit
            // either way, but threats are tracked only for hits that go through, so a cancelled
            // hit never counts as a threat.
            boolean cancel = CompanionEvents.suppressOtherDamage(entity, source);
            DebugLogger.onIncoming(entity, source, amount, cancel);
            if (!cancel) CompanionEvents.trackThreats(entity, source);
            return !cancel;
        });
        // Blocked hits are skipped.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamage, damageTaken, blocked) -> {
            // Even though AFTER_DAMAGE still fires for a blocked hit, such a hit reaches neither
            // the debug log nor afterDamage.
            if (blocked) return;
            DebugLogger.onPost(entity, source, damageTaken);
            CompanionEvents.afterDamage(entity, source, damageTaken);
        });

        ServerLivingEntityEvents.AFTER_DEATH.register(CompanionEvents::onDeath);
        // onLeave only needs the entity, so the level argument is dropped; the other handlers
        // match the Fabric callback signatures and are passed as method references.
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, level) -> CompanionEvents.onLeave(entity));
        ServerTickEvents.END_SERVER_TICK.register(CompanionEvents::onServerTick);
        // Clear per-player state on disconnect.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                CompanionEvents.onLogout(handler.field_14140));
        DebugLogger.subscribeCobblemonEvents();
    }

    private static void registerNetwork() {
        // Each payload type is registered with its codec for its direction before any receiver is
        // attached to it.
        PayloadTypeRegistry.playC2S().register(CyclePayload.TYPE, CyclePayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(FieldMovePayload.TYPE, FieldMovePayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ChallengeEntityPayload.TYPE, ChallengeEntityPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(HudPayload.TYPE, HudPayload.STREAM_CODEC);

        // Each receiver hands the sending player from the context, along with the decoded payload,
        // to ModNetwork.
        ServerPlayNetworking.registerGlobalReceiver(CyclePayload.TYPE,
                (payload, ctx) -> ModNetwork.onCycle(ctx.player(), payload));
        ServerPlayNetworking.registerGlobalReceiver(FieldMovePayload.TYPE,
                (payload, ctx) -> ModNetwork.onFieldMove(ctx.player(), payload));
        ServerPlayNetworking.registerGlobalReceiver(ChallengeEntityPayload.TYPE,
                (payload, ctx) -> ModNetwork.onChallengeEntity(ctx.player(), payload));
    }
}
