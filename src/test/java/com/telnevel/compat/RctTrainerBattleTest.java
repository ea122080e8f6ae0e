/*
 * Drives RCT trainer encounters through the TrainerFights real-time path and checks the fight flow
 * and how RCT's battle record is settled. Shared helpers put Pokémon in the host player's party
 * and register a TrainerNPC team with its TrainerMob spawned ahead of the player. Other helpers
 * read RCT's battle record and find trainer Pokémon in a fixed box. Each nested class is launched
 * by name from its own test method and sets the config switches it needs before acting. Together
 * they cover right-click starts, R-key challenges, walk-up battles and the cases that stay
 * turn-based in RCT.
 */
package com.telnevel.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.gitlab.srcmc.rctapi.api.trainer.TrainerNPC;
import com.gitlab.srcmc.rctmod.ModCommon;
import com.gitlab.srcmc.rctmod.api.RCTMod;
import com.gitlab.srcmc.rctmod.api.service.TrainerBattle;
import com.gitlab.srcmc.rctmod.world.entities.TrainerMob;
import com.telnevel.combat.DamageCalc;
import com.telnevel.combat.MoveChoice;
import com.telnevel.combat.TrainerFights;
import com.telnevel.config.CCConfig;
import com.telnevel.net.ChallengeEntityPayload;
import com.telnevel.platform.Platform;
import java.util.*;
import kotlin.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import stubhost.Host;
import stubhost.Launcher;

/** Job 17: RCT trainer battles in real time, through the compat mixins as the start applies them. */
class RctTrainerBattleTest {

    /**
     * Parses a properties string such as species plus level, appends the created Pokémon to the
     * party and returns it, so a test can change its health or check its entity.
     */
    static Pokemon give(String props) {
        Pokemon p = PokemonProperties.Companion.parse(props).create();
        PlayerExtensionsKt.party(Host.player()).add(p);
        return p;
    }

    /** A registered trainer standing dz blocks in front of the player (+z, where yaw 0 looks). */
    static TrainerMob trainer(String id, double dz, String... team) {
        // The team is stored in RCT's trainer registry under the same id the TrainerMob is built
        // with; TurnBased depends on an id that is never registered.
        ModCommon.RCT.getTrainerRegistry().register(id, new TrainerNPC(id,
                Arrays.stream(team).map(t -> PokemonProperties.Companion.parse(t).create()).toArray(Pokemon[]::new)));
        TrainerMob mob = new TrainerMob(Host.level(), id);
        // A force-battle chance of zero keeps the trainer from starting a fight on sight; WalkUp
        // raises it to 1 to test that path.
        mob.setForceBattleChance(0f);
        mob.setPos(Host.player().position().add(0, 0, dz));
        Host.level().addFreshEntity(mob);
        return mob;
    }

    /**
     * Empty when RCT holds no battle for the host player's UUID; tests use it both to see that a
     * fight is running and that it was cleaned up.
     */
    static Optional<TrainerBattle> record() { return RCTMod.getInstance().getTrainerManager().getBattle(Host.player().getUUID()); }

    static List<PokemonEntity> trainerMons() {
        // The box reaches 99 blocks each way horizontally and 9 vertically around the origin, and
        // only entities TrainerFights counts as trainer Pokémon are kept.
        return Host.level().getEntitiesOfClass(PokemonEntity.class, new AABB(-99, -9, -99, 99, 9, 99), TrainerFights::isTrainerPokemon);
    }

    /**
     * Joins every message shown to the player into one string, so contains checks can find
     * announcements and the whole text is printed when one fails.
     */
    static String shown() { return Host.player().shownMessages.toString(); }

    @Test void rightClickFightsTheTeamOneByOneInRealTime() throws Throwable { Launcher.run(RightClick.class.getName()); }
    public static class RightClick {
        public static void run() {
            var player = Host.player();
            CCConfig.TRAINER_DAMAGE_MULTIPLIER.set(5.0);
            Pokemon mine = give("charmander level=40");
            TrainerMob mob = trainer("joey", 6, "caterpie level=30", "rattata level=5");
            Pokemon original = ModCommon.RCT.getTrainerRegistry().getById("joey", TrainerNPC.class).getTeam()[0];
            // Health 1 on the registry's own Caterpie: the Pokémon sent out must still be at full
            // health, showing that a healed copy is fought rather than this object.
            original.setCurrentHealth(1);
            // Each entry pairs the amount carried by an incoming damage event with DamageCalc's
            // value for the attacker's first move at multiplier 1.0.
            List<float[]> hits = new ArrayList<>();   // {dealt, highest unscaled roll}
            List<Boolean> dropsCancelled = new ArrayList<>();
            // LOWEST priority, so the recorded amount is the one left after other listeners have
            // run.
            NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, (LivingIncomingDamageEvent e) -> {
                if (e.getSource().getEntity() instanceof PokemonEntity a && TrainerFights.isTrainerPokemon(a))
                    hits.add(new float[] {e.getAmount(), DamageCalc.entityDamage(a, e.getEntity(),
                            MoveChoice.of(a.getPokemon().getMoveSet().get(0)), 1.0)});
            });
            // The true argument makes the listener receive cancelled events too, so the list
            // records whether each trainer Pokémon's drops were cancelled.
            NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, (LivingDropsEvent e) -> {
                if (TrainerFights.isTrainerPokemon(e.getEntity())) dropsCancelled.add(e.isCanceled());
            });

            mob.interact(player, InteractionHand.MAIN_HAND);
            assertEquals(0, RCTMod.getInstance().getTurnBasedBattles(), "no turn-based battle");
            assertTrue(TrainerFights.inFight(player) && record().isPresent());
            assertNotNull(mine.getEntity(), "first healthy Pokémon sent out");

            Set<PokemonEntity> seen = new LinkedHashSet<>();
            long firstGone = -1, secondIn = -1;
            // At most 1200 ticks, which is 60 seconds, and the loop stops early once the fight is
            // over.
            for (int t = 0; t < 1200 && TrainerFights.inFight(player); t++) {
                Host.tick();
                List<PokemonEntity> out = trainerMons();
                assertTrue(out.size() <= 1, "one at a time");
                // seen.add is true only the first time an entity appears, so the checks inside run
                // once per trainer Pokémon.
                for (PokemonEntity pe : out) if (seen.add(pe)) {
                    // The trainer stands 6 blocks toward +z from the player, so a lower z than the
                    // trainer puts the Pokémon on the player's side.
                    assertTrue(pe.distanceTo(mob) < 3 && pe.getZ() < mob.getZ(), "beside the trainer, toward the player");
                    // The second new entity marks the tick the next Pokémon came in; only the
                    // first one is compared against the registry's original object.
                    if (seen.size() == 2) secondIn = t;
                    else assertNotSame(original, pe.getPokemon());
                    assertEquals(pe.getPokemon().getMaxHealth(), pe.getPokemon().getCurrentHealth(), "healed clone");
                    assertTrue(pe.getPokemon().getPersistentData().getBoolean("uncatchable"));
                }
                // The first tick, after the first Pokémon had appeared, on which no trainer
                // Pokémon is out, taken as the moment it fainted.
                if (firstGone < 0 && seen.size() == 1 && out.isEmpty()) firstGone = t;
            }
            assertEquals(2, seen.size());
            // The allowed gap is 39 ticks or more, one tick under the 40 that make 2 seconds.
            assertTrue(secondIn - firstGone >= 39, "next one 2 s after a faint: " + (secondIn - firstGone));
            assertFalse(hits.isEmpty(), "the trainer's Pokémon attacked a companion");
            // With the multiplier at 5.0, each dealt amount must reach 5 × 0.85 × the unscaled
            // value with 1% slack; an unscaled 4.0 needs at least 16.83.
            for (float[] h : hits) assertTrue(h[0] >= 5 * 0.85 * h[1] * 0.99, "scaled by trainerDamageMultiplier");
            assertEquals(20f, mob.getHealth(), "companions never hit the trainer");

            assertTrue(shown().contains("sends out Caterpie") && shown().contains("sends out Rattata"), shown());
            assertTrue(shown().contains("You defeated joey"), shown());
            assertTrue(mob.isDefeatedBy(player), "RCT rewards settled as a win");
            assertTrue(record().isEmpty());
            // Two entries, both true: each of the two trainer Pokémon raised a drops event and it
            // was cancelled.
            assertEquals(List.of(true, true), dropsCancelled, "trainer Pokémon drop nothing");
            assertTrue(Host.level().getEntitiesOfClass(ExperienceOrb.class, new AABB(-99, -9, -99, 99, 9, 99), e -> true).isEmpty());

            // a flagged trainer Pokémon outside any fight is removed on its next tick
            PokemonEntity stray = PokemonProperties.Companion.parse("rattata").create().sendOut(Host.level(),
                    mob.position(), null, e -> { Platform.setFlag(e, TrainerFights.TAG); return Unit.INSTANCE; });
            Host.tick();
            assertTrue(stray.isRemoved());
        }
    }

    @Test void endingsSettleRctRewards() throws Throwable { Launcher.run(Endings.class.getName()); }
    public static class Endings {
        /**
         * Right-clicks, waits 20 ticks and expects exactly one trainer Pokémon out; orElseThrow
         * fails the test if RCT made no record.
         */
        static TrainerBattle start(TrainerMob mob) {
            mob.interact(Host.player(), InteractionHand.MAIN_HAND);
            Host.tick(20);
            assertEquals(1, trainerMons().size());
            return record().orElseThrow();
        }
        public static void run() {
            var player = Host.player();
            Pokemon mine = give("charmander level=5");
            TrainerMob mob = trainer("ace", 6, "rattata level=50");
            TrainerBattle b = start(mob);
            player.setPos(player.position().add(0, 0, -50));   // beyond trainerForfeitDistance (48)
            Host.tick();
            // FALSE means RCT settled the battle as a loss; the cancelled case below expects null
            // instead.
            assertEquals(Boolean.FALSE, b.getRewardedWin(), "walked away: lost");
            assertTrue(trainerMons().isEmpty() && record().isEmpty());
            // Moving back 50 blocks puts the trainer 6 blocks ahead again for the next start.
            player.setPos(player.position().add(0, 0, 50));

            b = start(mob);
            // Zero health on the only party Pokémon leaves none able to fight; heal afterwards so
            // the next start has one.
            mine.setCurrentHealth(0);
            Host.tick();
            assertEquals(Boolean.FALSE, b.getRewardedWin(), "blacked out: lost");
            mine.heal();

            b = start(mob);
            // Removing the trainer mob ends the fight with no winner; RCT counts it as a cancelled
            // battle and the player is told.
            mob.discard();
            Host.tick();
            assertNull(b.getRewardedWin(), "cancelled: no rewards");
            assertEquals(1, mob.getCancelledBattles());
            assertTrue(shown().contains("The battle with ace was cancelled."), shown());

            // A new trainer is needed because ace was discarded; logging out must settle the fight
            // as a loss with no further tick.
            b = start(trainer("bo", 6, "rattata level=50"));
            Host.logout();
            assertEquals(Boolean.FALSE, b.getRewardedWin(), "logout: lost");
        }
    }

    @Test void rKeyChallengesATrainerWithinSixteenBlocks() throws Throwable { Launcher.run(RKey.class.getName()); }
    public static class RKey {
        public static void run() {
            var player = Host.player();
            // With right-click starts off, only the R key can begin a challenge here.
            CCConfig.TRAINER_RIGHT_CLICK_STARTS_BATTLE.set(false);
            give("charmander level=20");
            Pokemon selected = give("squirtle level=20");
            // Slot 1 holds squirtle, the second Pokémon given, so the challenge must send it out
            // rather than charmander.
            CobblemonClient.INSTANCE.getStorage().setSelectedSlot(1);
            TrainerMob mob = trainer("far", 20, "rattata level=5");
            mob.interact(player, InteractionHand.MAIN_HAND);
            Host.tick();
            assertTrue(record().isEmpty() && !TrainerFights.inFight(player), "right-click off: nothing");

            Host.press(GLFW.GLFW_KEY_R);
            Host.tick();
            // The payload naming the trainer's entity is sent even at 20 blocks, yet no fight
            // follows.
            assertTrue(Host.serverPayloads().stream().anyMatch(p -> p instanceof ChallengeEntityPayload c && c.entityId() == mob.getId()));
            assertFalse(TrainerFights.inFight(player), "beyond 16 blocks: nothing");
            assertNull(selected.getEntity());

            mob.setPos(player.position().add(0, 0, 10));
            Host.press(GLFW.GLFW_KEY_R);
            Host.tick();
            assertTrue(TrainerFights.inFight(player) && record().isPresent());
            assertNotNull(selected.getEntity(), "the selected Pokémon is sent out");

            TrainerMob other = trainer("other", 8, "rattata level=5");
            // A second trainer stands 8 blocks ahead while mob moves 5 blocks aside; pressing R
            // during the running fight must start nothing and leave mob as RCT's trainer-side mob.
            mob.setPos(player.position().add(5, 0, 0));
            Host.press(GLFW.GLFW_KEY_R);
            Host.tick();
            assertFalse(other.isInBattle(), "already in a fight: nothing");
            assertSame(mob, record().orElseThrow().getTrainerSideMobs().get(0));
        }
    }

    @Test void walkUpBattlesFollowTheConfig() throws Throwable { Launcher.run(WalkUp.class.getName()); }
    public static class WalkUp {
        public static void run() {
            var player = Host.player();
            give("charmander level=20");
            TrainerMob mob = trainer("walker", 5, "rattata level=50");
            // With a force-battle chance of 1 the trainer would fight on sight, but
            // trainersWalkUpToBattle is still off for these 100 ticks.
            mob.setForceBattleChance(1f);
            Host.tick(100);
            assertTrue(record().isEmpty(), "trainersWalkUpToBattle off: never on sight");
            CCConfig.TRAINERS_WALK_UP_TO_BATTLE.set(true);
            // Right-click starts are off as well, so the fight below can only come from walking
            // up.
            CCConfig.TRAINER_RIGHT_CLICK_STARTS_BATTLE.set(false);
            Host.tick(40);
            assertTrue(record().isPresent() && TrainerFights.inFight(player), "on: a real-time battle on sight");
            assertEquals(0, RCTMod.getInstance().getTurnBasedBattles());
        }
    }

    @Test void turnBasedWhenTheFightCannotBeRealTime() throws Throwable { Launcher.run(TurnBased.class.getName()); }
    public static class TurnBased {
        public static void run() {
            var player = Host.player();
            give("charmander level=20");
            // No TrainerNPC is registered under this id, so no real-time team exists and RCT runs
            // its own turn-based battle.
            TrainerMob unknown = new TrainerMob(Host.level(), "unregistered");
            unknown.setPos(player.position().add(0, 0, 4));
            Host.level().addFreshEntity(unknown);
            unknown.interact(player, InteractionHand.MAIN_HAND);
            assertEquals(1, RCTMod.getInstance().getTurnBasedBattles(), "no trainer model: RCT keeps it");
            assertFalse(TrainerFights.inFight(player));
            // Closes the Cobblemon battle and removes RCT's record so the player is free for the
            // second case.
            BattleRegistry.closeBattle(BattleRegistry.getBattleByParticipatingPlayer(player));
            RCTMod.getInstance().getTrainerManager().removeBattle(player.getUUID());

            CCConfig.REALTIME_TRAINER_BATTLES.set(false);
            trainer("classic", 4, "rattata level=5").interact(player, InteractionHand.MAIN_HAND);
            // The count is cumulative: 2 means a second turn-based battle began for the registered
            // trainer once realtimeTrainerBattles was off.
            assertEquals(2, RCTMod.getInstance().getTurnBasedBattles(), "realtimeTrainerBattles off");
            assertFalse(TrainerFights.inFight(player));
        }
    }
}
