package com.telnevel.combat;

import com.telnevel.config.CCConfig;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.cobblemon.mod.common.net.messages.server.SendOutPokemonPacket;
import com.cobblemon.mod.common.net.serverhandling.storage.SendOutPokemonHandler;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.activestate.ActivePokemonState;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Turns a Cobblemon battle challenge against a wild Pokemon into a realtime
 * engagement when the R-key realtime option is enabled.
 */
public final class RealtimeChallenge {
    private RealtimeChallenge() {
    }

    /**
     * Starts a realtime fight from a challenge packet. Returns {@code true}
     * if the challenge was handled here.
     */
    public static boolean tryStart(BattleChallengePacket packet, MinecraftServer server,
                                   ServerPlayer player) {
        // The load state is checked first, so config values are never read before loading.
        if (!CCConfig.loaded() || !CCConfig.R_KEY_REALTIME.get()) {
            return false;
        }
        // The target is looked up only in the player's current level.
        Entity targeted = player.level().getEntity(packet.getTargetedEntityId());
        if (!(targeted instanceof PokemonEntity wild) || !TargetRules.isWildPokemon(wild)) {
            return false; // not a wild Pokemon
        }
        if (wild.getBattleId() != null || wild.isBusy()) {
            return false; // already in a battle or busy
        }
        if (TargetRules.isReservedByOtherMod(wild)) {
            return false;
        }
        if (BattleRegistry.getBattleByParticipatingPlayer(player) != null) {
            return false; // player is already in a battle
        }
        // Squared comparison: more than 32 blocks away is refused.
        if (wild.distanceToSqr(player) > 32 * 32) {
            return false; // too far away
        }

        long now = player.level().getGameTime();
        // Engagement still proceeds when nothing gets sent out, for example when the selection is
        // null or fainted.
        ThreatTracker.add(player.getUUID(), wild, now);
        WildController.provoke(wild, player, now);
        sendOutIfNeeded(server, player, packet.getSelectedPokemonId());
        CompanionController.engageNow(player);
        player.displayClientMessage(Component.translatable(
                "telnevel.message.engage", wild.getDisplayName()), true);
        return true;
    }

    /**
     * Sends out the selected party Pokemon unless it is already out or
     * fainted.
     */
    public static void sendOutIfNeeded(MinecraftServer server, ServerPlayer player,
                                       UUID selected) {
        // No selection means no send-out. The caller has already started the fight.
        if (selected == null) {
            return;
        }
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        for (int slot = 0; slot < party.size(); slot++) {
            Pokemon p = party.get(slot);
            if (p != null && p.getUuid().equals(selected)) {
                // The Pokemon counts as out only in an active state that still has an entity.
                boolean out = p.getState() instanceof ActivePokemonState active
                        && active.getEntity() != null;
                if (!out && !p.isFainted()) {
                    // Sent through Cobblemon's own send-out handler, as if the client had
                    // requested that slot.
                    SendOutPokemonHandler.INSTANCE.handle(
                            new SendOutPokemonPacket(slot), server, player);
                }
                // Stops at the first UUID match, whether or not it was sent out.
                return;
            }
        }
    }

    /** Sends out the first non-fainted party Pokemon when no companion is out. */
    public static void sendOutFirstIfNoneOut(MinecraftServer server, ServerPlayer player) {
        // Nothing is sent when any companion is already out.
        if (!CompanionController.companionsOf(player).isEmpty()) {
            return;
        }
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        for (int slot = 0; slot < party.size(); slot++) {
            Pokemon p = party.get(slot);
            // Takes the first non-fainted Pokemon in party slot order.
            if (p != null && !p.isFainted()) {
                SendOutPokemonHandler.INSTANCE.handle(
                        new SendOutPokemonPacket(slot), server, player);
                return;
            }
        }
    }
}
