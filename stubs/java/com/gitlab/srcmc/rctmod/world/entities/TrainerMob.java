// Stand-in for Radical Cobblemon Trainers' TrainerMob: right-click (mobInteract) calls startBattleWith(player),
// an on-sight roll of getForceBattleChance() forces a battle directly; both ask RCTMod.makeBattle and, when
// that starts a battle, record it in the trainer manager and set the opponent.
package com.gitlab.srcmc.rctmod.world.entities;

import net.minecraft.world.entity.*;
import com.cobblemon.mod.common.CobblemonEntities;
import com.gitlab.srcmc.rctapi.api.trainer.TrainerNPC;
import com.gitlab.srcmc.rctmod.ModCommon;
import com.gitlab.srcmc.rctmod.api.RCTMod;
import com.gitlab.srcmc.rctmod.api.service.TrainerBattle;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import java.util.*;

public class TrainerMob extends PathfinderMob {
    public static final EntityType<TrainerMob> TYPE =
            CobblemonEntities.register("rctmod", "trainer", EntityType.Builder.<TrainerMob>of(TrainerMob::new, MobCategory.MISC).sized(0.6f, 1.8f));
    /** How far a trainer sees a player to force a battle on it. */
    public static final double FORCE_BATTLE_RANGE = 8.0;

    private String trainerId = "";
    private Player opponent;
    private float forceBattleChance = 0.25f;
    private int cancelledBattles;
    private final Set<UUID> defeatedBy = new HashSet<>();

    public TrainerMob(EntityType<? extends TrainerMob> type, Level level) { super(type, level); }

    public TrainerMob(Level level, String trainerId) {
        this(TYPE, level);
        this.trainerId = trainerId;
    }

    public String getTrainerId() { return trainerId; }
    public void setTrainerId(String id) { trainerId = id; }
    public Player getOpponent() { return opponent; }
    public boolean isInBattle() { return opponent != null; }
    public float getForceBattleChance() { return forceBattleChance; }
    public void setForceBattleChance(float chance) { forceBattleChance = chance; }
    public int getCancelledBattles() { return cancelledBattles; }
    public boolean isDefeatedBy(Player player) { return defeatedBy.contains(player.getUUID()); }

    public boolean canBattleAgainst(Player player) {
        return !isInBattle() && isAlive() && player.isAlive() && !defeatedBy.contains(player.getUUID())
                && RCTMod.getInstance().getTrainerManager().getBattle(player.getUUID()).isEmpty();
    }

    public void startBattleWith(Player player) {
        if (canBattleAgainst(player)) beginBattle(player);
    }

    /** Both ways in (right-click and on sight) end here: RCT's battle start, and its record. */
    private void beginBattle(Player player) {
        if (RCTMod.getInstance().makeBattle(this, player)) {
            RCTMod.getInstance().getTrainerManager().addBattle(player.getUUID(), new TrainerBattle(player, List.of(this)));
            opponent = player;
        }
    }

    public void cancelBattle() {
        opponent = null;
        cancelledBattles++;
    }

    /** Called when the battle record settles: the trainer leaves the battle, remembering a defeat. */
    public void onBattleSettled(Player player, boolean playerWon) {
        opponent = null;
        if (playerWon) defeatedBy.add(player.getUUID());
    }

    @Override public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (!level().isClientSide()) startBattleWith(player);
        return InteractionResult.SUCCESS;
    }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide() || isInBattle() || tickCount % 20 != 0) return;
        for (Player p : level().players()) {
            if (distanceToSqr(p) <= FORCE_BATTLE_RANGE * FORCE_BATTLE_RANGE && !p.isSpectator() && hasLineOfSight(p)
                    && canBattleAgainst(p) && getRandom().nextFloat() < getForceBattleChance()) {
                beginBattle(p);
                return;
            }
        }
    }

    @Override public Component getDisplayName() {
        TrainerNPC model = ModCommon.RCT.getTrainerRegistry().getById(trainerId, TrainerNPC.class);
        return Component.literal(model != null ? model.getName() : trainerId);
    }
}
