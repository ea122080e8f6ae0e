package com.telnevel.compat.rct;

import com.telnevel.TelneVel;
import com.telnevel.combat.RealtimeChallenge;
import com.telnevel.combat.TrainerFights;
import com.telnevel.config.CCConfig;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.srcmc.rctapi.api.trainer.TrainerNPC;
import com.gitlab.srcmc.rctmod.ModCommon;
import com.gitlab.srcmc.rctmod.api.RCTMod;
import com.gitlab.srcmc.rctmod.world.entities.TrainerMob;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Single home for all RCT integration logic.
 *
 * <ul>
 *   <li>RCT's right-click challenge — blocked unless the config allows it or the battle was
 *       started through {@link #challenge}.</li>
 *   <li>RCT trainer NPCs walking up and starting battles — allowed only when configured.</li>
 *   <li>RCT battles — when configured, RCT's trainer model is loaded but the fight is driven in
 *       the realtime engine instead of turn-based.</li>
 * </ul>
 */
public final class RctCompat {

    /**
     * Set only for the duration of the startBattleWith call in challenge() and false otherwise. It
     * is per thread, so it only allows starts that are nested in that call.
     */
    private static final ThreadLocal<Boolean> VIA_R = ThreadLocal.withInitial(() -> false);

    private RctCompat() {
    }

    // Right-click ----------------------------------------------------------------------

    /**
     * From the mixin's callback: RCT may only start a battle when the config isn't loaded,
     * right-click battles are enabled, or the start came through {@link #challenge}.
     */
    public static boolean mayStartBattle() {
        // Until the config loads, RCT's own behaviour is allowed in full.
        return !CCConfig.loaded()
                || CCConfig.TRAINER_RIGHT_CLICK_STARTS_BATTLE.get()
                || VIA_R.get();
    }

    /**
     * Are RCT trainers allowed to walk up and start battles on their own at all?
     */
    public static boolean allowForcedBattles() {
        return !CCConfig.loaded() || CCConfig.TRAINERS_WALK_UP_TO_BATTLE.get();
    }

    // Battle drive ---------------------------------------------------------------------

    /**
     * From the {@code makeBattle} mixin: if the realtime engine drives this RCT battle,
     * starts the realtime fight and returns {@code true}, else {@code false} and RCT proceeds normally.
     */
    public static boolean makeBattle(TrainerMob mob, Player p) {
        // Returning false in any of these cases leaves the battle to RCT's turn-based flow.
        if (!(p instanceof ServerPlayer player) || !CCConfig.loaded() || !CCConfig.REALTIME_TRAINER_BATTLES.get()) {
            return false;
        }

        // With no registered trainer or no team, there is nothing to fight in realtime, so RCT
        // keeps the battle.
        final var trainer = ModCommon.RCT.getTrainerRegistry().getById(mob.getTrainerId(), TrainerNPC.class);
        if (trainer == null || trainer.getTeam() == null) {
            return false;
        }

        // Bind the RCT trainer model to this mob.
        trainer.setEntity(mob);

        // The trainer's team fights in the realtime engine.
        final List<Pokemon> team = Arrays.asList(trainer.getTeam());

        if (!TrainerFights.start(player, mob, team, RctCompat::onFightEnded)) return false; // RCT handles it turn-based

        // Send out the player's first Pokémon unless the fight came through challenge()
        if (!VIA_R.get()) RealtimeChallenge.sendOutFirstIfNoneOut(player.server, player);

        return true; // tell the mixin to cancel the turn-based battle invocation
    }

    /**
     * Settles RCT's battle record for the player. A cancelled fight stops trainer-side mobs still
     * in battle and gives no rewards. Any other result distributes rewards, with the win flag
     * taken from the result. A missing record is only logged.
     */
    private static void onFightEnded(ServerPlayer player, TrainerFights.Result result) {
        final var manager = RCTMod.getInstance().getTrainerManager();
        final var id = player.getUUID();

        manager.getBattle(id).ifPresentOrElse(battle -> {
            // The record is removed before either outcome, so it is gone whether the fight was
            // cancelled or finished.
            manager.removeBattle(id); 
            if (result == TrainerFights.Result.CANCELLED) {
                battle.getTrainerSideMobs().forEach(m -> {
                    if (m.isInBattle()) m.cancelBattle();
                });
            } else {
                battle.distributeRewards(result == TrainerFights.Result.WON);
            }
        }, () -> TelneVel.LOGGER.debug("No RCT battle record for {}", player.getName().getString()));
    }

    // Battle key (R) -----------------------------------------------------------------

    /**
     * Handles a battle-key (R) challenge on an RCT trainer: checks the range and battle state and calls
     * {@code startBattleWith(player)}.
     */
    public static void challenge(ServerPlayer player, Entity target, UUID selected) {
        if (!(target instanceof TrainerMob mob)) return;
        // Squared distances avoid a square root: 16 blocks compares against 256.
        if (player.distanceToSqr(mob) > CHALLENGE_RANGE * CHALLENGE_RANGE) return;
        if (mob.isInBattle()) return;
        // A player already in a realtime fight cannot open a second one.
        if (TrainerFights.inFight(player)) return;

        VIA_R.set(true);
        // The finally clears the flag even if the start throws, so no later start is let through
        // by it.
        try {
            mob.startBattleWith(player); // VIA_R lets mayStartBattle() allow this start
        }
        finally { VIA_R.set(false); }

        // Only a fight that started in the realtime engine gets the selected Pokémon sent out. A
        // cancelled or turn-based start leaves no fight.
        if (TrainerFights.inFight(player)) RealtimeChallenge.sendOutIfNeeded(player.server, player, selected);
    }

    /**
     * Maximum challenge distance in blocks.
     */
    private static final double CHALLENGE_RANGE = 16.0;
}
