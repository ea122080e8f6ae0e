// Stand-in for RCT's trainer battle record: the trainer-side mobs, the player, and what was settled.
package com.gitlab.srcmc.rctmod.api.service;

import com.gitlab.srcmc.rctmod.world.entities.TrainerMob;
import net.minecraft.world.entity.player.Player;
import java.util.List;

public class TrainerBattle {
    private final List<TrainerMob> trainerSideMobs;
    private final Player player;
    private Boolean rewardedWin;

    public TrainerBattle(Player player, List<TrainerMob> trainerSideMobs) { this.player = player; this.trainerSideMobs = trainerSideMobs; }
    public List<TrainerMob> getTrainerSideMobs() { return trainerSideMobs; }
    public Player getPlayer() { return player; }
    /** null until rewards were distributed; then whether the player won. */
    public Boolean getRewardedWin() { return rewardedWin; }

    /** Settles the battle: on a win the trainers count as defeated; either way they leave the battle. */
    public void distributeRewards(boolean win) {
        rewardedWin = win;
        for (TrainerMob m : trainerSideMobs) m.onBattleSettled(player, win);
    }
}
