// Stand-in for Cobblemon 1.6's ChallengeHandler: a challenge of a wild Pokémon starts Cobblemon's
// (stand-in) turn-based battle with the selected party Pokémon, which BattleRegistry then reports.
package com.cobblemon.mod.common.net.serverhandling;

import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import kotlin.Unit;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import java.util.List;

public final class ChallengeHandler {
    public static final ChallengeHandler INSTANCE = new ChallengeHandler();
    private ChallengeHandler() {}

    public void handle(BattleChallengePacket packet, MinecraftServer server, ServerPlayer player) {
        // Anything but a free wild Pokémon is ignored here, while Cobblemon also handles
        // challenges to players and NPCs.
        if (!(player.level().getEntity(packet.getTargetedEntityId()) instanceof PokemonEntity wild)
                || !wild.getPokemon().isWild() || wild.getBattleId() != null || wild.isBusy()) return;
        if (BattleRegistry.getBattleByParticipatingPlayer(player) != null) return;
        Pokemon lead = PlayerExtensionsKt.party(player).get(packet.getSelectedPokemonId());
        if (lead == null || lead.isFainted()) return;
        PokemonEntity mine = lead.getEntity();
        if (mine == null) mine = lead.sendOut((ServerLevel) player.level(), player.position().add(1, 0, 0), null, e -> Unit.INSTANCE);
        BattleRegistry.startBattle(List.of(player), List.of(mine, wild), wild);
    }
}
