package com.telnevel.mixin.client;

import com.telnevel.net.ChallengeEntityPayload;
import com.telnevel.platform.ClientPlatform;
import com.cobblemon.mod.common.client.keybind.keybinds.PartySendBinding;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reroutes {@link PartySendBinding}'s entity-target handling for entities that are neither
 * players nor Pokémon: a {@link ChallengeEntityPayload} is sent to the server and Cobblemon's
 * own handling is cancelled.
 * <p>
 * With {@code require=0}, if the injection does not apply, Cobblemon's default handling runs.
 */
@Mixin(value = PartySendBinding.class, remap = false)
public abstract class PartySendBindingMixin {

    /**
     * Injecting at HEAD lets the handler decide before any of Cobblemon's target handling runs.
     */
    @Inject(
            method = "processEntityTarget",
            require = 0,
            at = @At("HEAD"),
            cancellable = true
    )
    private void telnevel$challengeTrainer(
            LocalPlayer player, Pokemon pokemon,
            LivingEntity entity, CallbackInfo ci) {
        // Null targets, players and Pokémon fall through to Cobblemon's own handling.
        if (entity == null || entity instanceof Player || entity instanceof PokemonEntity) return;
        // Sends the entity's network id, which is only meaningful in the level both sides
        // currently share, plus the chosen Pokémon's UUID.
        ClientPlatform.sendToServer(new ChallengeEntityPayload(entity.getId(), pokemon.getUuid()));
        // Cancelling skips the rest of processEntityTarget so Cobblemon does not also act on this
        // target.
        ci.cancel();
    }
}
