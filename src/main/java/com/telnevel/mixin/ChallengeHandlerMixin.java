package com.telnevel.mixin;

import com.telnevel.combat.RealtimeChallenge;
import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.cobblemon.mod.common.net.serverhandling.ChallengeHandler;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands Cobblemon's battle challenge (the R key) to {@link RealtimeChallenge} first: when it starts
 * a real-time fight, Cobblemon's turn-based battle is cancelled.
 * <p>
 * With {@code require=0}, if the injection does not apply, Cobblemon's default handling runs.
 */
@Mixin(value = ChallengeHandler.class, remap = false)
public abstract class ChallengeHandlerMixin {

    @Inject(
            method = "handle",
            require = 0,
            at = @At("HEAD"),
            cancellable = true
    )
    private void telnevel$realtimeChallenge(
            BattleChallengePacket packet, MinecraftServer server,
            ServerPlayer player, CallbackInfo ci) {
        if (RealtimeChallenge.tryStart(packet, server, player)) ci.cancel();
    }
}
