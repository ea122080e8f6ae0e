// Stand-in for Radical Cobblemon Trainers' RCTMod: the trainer manager, and makeBattle, which starts
// Cobblemon's (stand-in) turn-based battle between the trainer and the player.
package com.gitlab.srcmc.rctmod.api;

import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.gitlab.srcmc.rctmod.api.service.TrainerManager;
import com.gitlab.srcmc.rctmod.world.entities.TrainerMob;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import java.util.List;

public class RCTMod {
    private static final RCTMod INSTANCE = new RCTMod();
    private final TrainerManager trainerManager = new TrainerManager();
    private int turnBasedBattles;

    public static RCTMod getInstance() { return INSTANCE; }
    public TrainerManager getTrainerManager() { return trainerManager; }
    /** How many battles makeBattle started turn-based. */
    public int getTurnBasedBattles() { return turnBasedBattles; }

    public boolean makeBattle(TrainerMob mob, Player player) {
        if (!(player instanceof ServerPlayer sp) || BattleRegistry.getBattleByParticipatingPlayer(sp) != null) return false;
        BattleRegistry.startBattle(List.of(sp), List.<PokemonEntity>of(), mob);
        turnBasedBattles++;
        return true;
    }
}
