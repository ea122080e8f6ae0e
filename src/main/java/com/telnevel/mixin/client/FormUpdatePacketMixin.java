package com.telnevel.mixin.client;

import com.cobblemon.mod.common.pokemon.Pokemon;

import kotlin.jvm.functions.Function0;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Makes Cobblemon's form-update packet decode tolerant of a Pokémon the client cannot find.
 * <p>
 * If the lookup returns null, the redirect returns a blank stand-in {@link Pokemon} instead,
 * so the rest of the decode runs as normal.
 * <p>{@code require = 0}: if the target is missing in a Cobblemon version, the mixin is
 * skipped instead of failing.
 */
@Mixin(targets = "com.cobblemon.mod.common.net.messages.client.pokemon.update.FormUpdatePacket$Companion", remap = false)
public abstract class FormUpdatePacketMixin {

    /**
     * Static and shared, so every unknown Pokémon across all packets decodes onto this same
     * object.
     */
    @Unique
    private static Pokemon telnevel$standIn;

    /**
     * Redirects every Function0.invoke call inside decode, not only the Pokémon lookup.
     */
    @Redirect(
            method = "decode",
            require = 0,
            at = @At(value = "INVOKE", target = "Lkotlin/jvm/functions/Function0;invoke()Ljava/lang/Object;")
    )
    private Object telnevel$tolerateUnknownPokemon(Function0<?> pokemon) {
        // The original supplier is invoked exactly once. A non-null result passes through
        // unchanged.
        Object found = pokemon.invoke();
        if (found != null) return found;

        if (telnevel$standIn == null) {
            // Created lazily on the first miss and kept for the rest of the session.
            telnevel$standIn = new Pokemon();
        }
        return telnevel$standIn;
    }
}
