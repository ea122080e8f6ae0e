/*
 * Checks the single rules beneath the combat behaviours, each scene booted separately through
 * Launcher. The rules are damage formula and scaling, type effectiveness, the catch floor clamp,
 * move and status-move choice, aggressive target filters, threat expiry, and status effects on
 * attackers and targets. Many scenes change config values or shared state partway, so later
 * assertions depend on earlier steps.
 */
package com.telnevel.combat;

import static com.telnevel.combat.Arena.*;
import static com.telnevel.combat.CombatJobsTest.move;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.pokemon.status.Statuses;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.telnevel.config.CCConfig;
import com.telnevel.data.CompanionMode;
import com.telnevel.data.MoveStyle;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;
import stubhost.Host;
import stubhost.Launcher;

/** The rules the combat jobs rest on, run on a booted host (configs loaded). */
class CombatRulesTest {
    public static class Damage {
        public static void run() {
            PokemonEntity pe = companion("charmander", 50, 2);
            Zombie z = zombie(5, 0);
            // At level 50 the level factor is 2 × 50 / 5 + 2 = 22; a mob's defence is 1.6 × 50 + 5
            // = 85.
            double spa = pe.getPokemon().getSpecialAttack();   // level 50: 2*50/5+2 = 22; mob defence 1.6*50+5
            // Ember: power 40 through the battle formula, times 1.5 for same-type, times a mob
            // scale of 0.2.
            assertEquals((22 * 40 * spa / 85 / 50 + 2) * 1.5 * 0.2, DamageCalc.entityDamage(pe, z, move("ember"), 1.0), 1e-4, "STAB, mob scale");
            var b = wild("bulbasaur", 50, 8).getPokemon();
            // Against Bulbasaur, Ember is super effective (× 2). The battle damage is taken as a
            // share of battle max HP, applied to entity max health and halved.
            double battle = (22 * 40 * spa / b.getSpecialDefence() / 50 + 2) * 1.5 * 2;
            assertEquals(battle / b.getMaxHealth() * b.getEntity().getMaxHealth() * 0.5,
                    DamageCalc.entityDamage(pe, b.getEntity(), move("ember"), 1.0), 1e-4, "super effective, Pokémon scale");
            CCConfig.MOB_DAMAGE_SCALE.set(0.01);
            // With the mob scale cut to 0.01, damage never falls below 0.5.
            assertEquals(0.5f, DamageCalc.entityDamage(pe, z, move("tackle"), 0.85), "at least 0.5");
            PokemonEntity geo = wild("geodude", 5, 9), gastly = wild("gastly", 5, 10);
            // Water on Geodude's two types is 2 × 2 = 4; Tackle on Gastly is 0; Struggle ignores
            // the type chart.
            assertEquals(4f, DamageCalc.effectiveness(move("watergun"), geo));
            assertEquals(0f, DamageCalc.effectiveness(move("tackle"), gastly));
            assertEquals(1f, DamageCalc.effectiveness(MoveChoice.struggle(), gastly));
        }
    }

    @Test void damageFormulaTypeChartAndStab() throws Throwable { Launcher.run(Damage.class.getName()); }

    public static class Floor {
        public static void run() {
            PokemonEntity pe = companion("charmander", 20, 2), w = wild("rattata", 10, 5);
            var companionHit = Host.level().damageSources().mobAttack(pe);
            float floor = w.getMaxHealth() * 0.1f;
            w.setHealth(10f);
            // In defensive mode the companion's damage passes unchanged.
            assertEquals(12f, CompanionEvents.clampToFloor(w, companionHit, 12f), "defensive: no floor");
            settings(CompanionMode.CATCHING, MoveStyle.SMART);
            // In catching mode 12 damage on a wild at 10 health is cut to 10 − floor, stopping
            // exactly at the floor.
            assertEquals(10f - floor, CompanionEvents.clampToFloor(w, companionHit, 12f), 1e-5);
            // Only damage from a companion is clamped; a generic source passes unchanged.
            assertEquals(12f, CompanionEvents.clampToFloor(w, Host.level().damageSources().generic(), 12f), "only companions");
            w.setHealth(floor + 1f);
            assertTrue(TargetRules.atFloor(w));
            w.setHealth(floor);
            // A wild already at its floor takes no companion damage.
            assertEquals(0f, CompanionEvents.clampToFloor(w, companionHit, 3f));
            settings(CompanionMode.DEFENSIVE, MoveStyle.SMART);
            w.getPokemon().setShiny(true);
            // A shiny keeps the floor even in defensive mode.
            assertEquals(0f, CompanionEvents.clampToFloor(w, companionHit, 3f), "a protected shiny has the floor too");
        }
    }

    @Test void catchFloorClamp() throws Throwable { Launcher.run(Floor.class.getName()); }

    public static class Choice {
        /**
         * One shared state lets the scene set cooldowns and the rotate index between picks.
         */
        static final CompanionState st = new CompanionState();
        static String id(PokemonEntity pe, LivingEntity t, MoveStyle s, float floor, boolean ranged) {
            // The arguments after the state are the current tick, the target's floor and whether
            // the companion is out of contact reach.
            return MoveSelector.pick(pe, t, s, st, 0, floor, ranged).move().id();
        }
        static String status(PokemonEntity a, PokemonEntity t) { return StatusMoves.best(a, t).map(p -> p.move().id()).orElse(null); }
        public static void run() {
            Zombie z = zombie(5, 0);
            PokemonEntity ee = companion("eevee", 30, 2, "bite", "confusion");
            assertEquals("bite", id(ee, z, MoveStyle.SMART, 0, false), "best score");
            assertEquals("confusion", id(ee, z, MoveStyle.SMART, 0, true), "ranged out of reach");
            ee.getPokemon().getMoveSet().setMove(1, move("absorb").template().create());
            assertEquals("bite", id(ee, z, MoveStyle.SMART, 0, true), "ranged too weak");
            PokemonEntity ch = companion("charmander", 50, 3, "scratch", "growl", "ember"), w = wild("bulbasaur", 10, 6);
            // Ember with a mid roll, 0.925 between 0.85 and 1.0, would take the target below a
            // floor of 2, so Scratch is chosen.
            w.setHealth(2 + DamageCalc.entityDamage(ch, w, move("ember"), 0.925) - 0.1f);
            assertEquals("scratch", id(ch, w, MoveStyle.SMART, 2, false), "keeps the target above its floor");
            assertEquals("ember", id(ch, z, MoveStyle.SLOT_2, 0, false), "a status slot is not used");
            // Ember is ready only at tick 10 while the pick runs at tick 0, so it is cooling down.
            st.moveReadyAt.put("ember", 10L);
            assertEquals("scratch", id(ch, z, MoveStyle.SMART, 0, false), "ember cooling down");
            // A fixed slot waits for its own move instead of falling back to another.
            assertFalse(MoveSelector.pick(ch, z, MoveStyle.SLOT_3, st, 0, 0, false).ready(), "slot 3 waits for ember");
            assertEquals("scratch", id(ch, z, MoveStyle.ROTATE, 0, false));
            st.moveReadyAt.clear();
            st.rotateIndex = 1;
            var r = MoveSelector.pick(ch, z, MoveStyle.ROTATE, st, 0, 0, false);
            // With rotate index 1 the pick is Ember and the next index is 2; index 2 comes round
            // again to Scratch.
            assertEquals(List.of("ember", 2), List.of(r.move().id(), r.rotateIndexAfter()));
            st.rotateIndex = 2;
            assertEquals("scratch", id(ch, z, MoveStyle.ROTATE, 0, false), "wraps");
            PokemonEntity rat = companion("rattata", 10, 4, "tackle", "quickattack"), gastly = wild("gastly", 10, 8);
            // When every move does nothing to the target, or only status moves are known, Struggle
            // is used.
            assertEquals("struggle", id(rat, gastly, MoveStyle.SMART, 0, false), "immune to every move");
            assertEquals("struggle", id(companion("pikachu", 9, 5, "thunderwave"), z, MoveStyle.SMART, 0, false), "no status attacks");
            // status moves at the floor
            PokemonEntity a = companion("bulbasaur", 20, 2, "thunderwave", "poisonpowder", "sleeppowder");
            PokemonEntity odd = wild("oddish", 5, 5), pika = wild("pikachu", 5, 6), r2 = wild("rattata", 5, 7);
            // Sleep is preferred over the other statuses. A powder is not used on Grass, paralysis
            // not on Electric, nor a status the target's ability or current status blocks.
            assertEquals("sleeppowder", status(a, r2), "sleep first");
            assertEquals("thunderwave", status(a, odd), "no powder on Grass");
            assertEquals("sleeppowder", status(a, pika), "no paralysis on Electric");
            r2.getPokemon().setAbility(new Ability("insomnia"));
            assertEquals("thunderwave", status(a, r2), "ability immunity");
            r2.getPokemon().applyStatus(Statuses.BURN);
            assertNull(status(a, r2), "already statused");
        }
    }

    @Test void moveChoiceBranches() throws Throwable { Launcher.run(Choice.class.getName()); }

    public static class Targets {
        static void check(boolean want, LivingEntity e, String what) { assertEquals(want, TargetRules.canSeekOut(e), what); }
        public static void run() {
            var lvl = Host.level();
            Zombie z = zombie(3, 0);
            Cow cow = new Cow(EntityType.COW, lvl);
            Wolf wolf = new Wolf(EntityType.WOLF, lvl);
            PokemonEntity w = wild("rattata", 5, 4), mewtwo = wild("mewtwo", 50, 6);
            // By default a hostile, a passive animal, a wolf and wild Pokémon, legendary too, may
            // all be sought out; a player and an NPC never.
            for (LivingEntity e : List.of(z, cow, wolf, w, mewtwo)) check(true, e, "may seek " + e);
            for (LivingEntity e : List.of(Host.player(), new NPCEntity(lvl))) check(false, e, "never " + e);
            CCConfig.AGGRESSIVE_TARGETS_PASSIVE.set(false); CCConfig.AGGRESSIVE_TARGETS_WILD_POKEMON.set(false);
            check(false, cow, "passive off"); check(false, w, "wild off"); check(true, z, "hostile");
            CCConfig.AGGRESSIVE_TARGETS_WILD_POKEMON.set(true); CCConfig.PROTECT_LEGENDARIES.set(true);
            check(false, mewtwo, "legendary protected");
            // Binding ZOMBIE to the telnevel:never_target tag excludes it; EXCLUDED_TARGETS
            // excludes by entity id.
            EntityType.bindTag(TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.parse("telnevel:never_target")), EntityType.ZOMBIE);
            check(false, z, "excluded by tag");
            CCConfig.EXCLUDED_TARGETS.set(List.of("minecraft:wolf"));
            check(false, wolf, "excluded by id");
        }
    }

    @Test void aggressiveTargetRules() throws Throwable { Launcher.run(Targets.class.getName()); }

    public static class Threats {
        public static void run() {
            var id = Host.player().getUUID();
            Zombie z = zombie(3, 0), z2 = zombie(4, 0);
            ThreatTracker.add(id, z, 100);
            ThreatTracker.add(id, z2, 250);
            // Threats added at 100 and 250: at 300 the first is exactly 200 ticks (10 s) old and
            // still counts; at 301 it is gone.
            assertEquals(2, ThreatTracker.active(id, 300).size(), "10 s, inclusive");
            assertEquals(List.of(z2), ThreatTracker.active(id, 301));
            z2.kill();
            // A dead threat is dropped before it expires.
            assertTrue(ThreatTracker.active(id, 302).isEmpty(), "dead dropped");
        }
    }

    @Test void threatExpiry() throws Throwable { Launcher.run(Threats.class.getName()); }

    public static class Secondary {
        public static void run() {
            PokemonEntity pe = companion("charmander", 20, 2);
            var mon = pe.getPokemon();
            mon.applyStatus(Statuses.BURN);
            // Burn halves a physical move such as Scratch but not a special one such as Ember.
            assertEquals(0.5f, SecondaryEffects.attackerMultiplier(pe, move("scratch")));
            assertEquals(1f, SecondaryEffects.attackerMultiplier(pe, move("ember")));
            mon.applyStatus(Statuses.SLEEP);
            assertFalse(SecondaryEffects.canAttack(pe));
            mon.applyStatus(Statuses.PARALYSIS);
            int denied = 0;
            for (int i = 0; i < 2000; i++) if (!SecondaryEffects.canAttack(pe)) denied++;
            // Paralysis denies about a quarter of 2000 attempts, about 500, accepted between 400
            // and 600.
            assertTrue(denied > 400 && denied < 600, "about a quarter: " + denied);
            mon.applyStatus(Statuses.BURN);
            pe.setHealth(1.5f);
            Host.tick(41);
            // Burn chip cannot knock out an owned Pokémon: from 1.5 it stops at 1.
            assertEquals(1f, pe.getHealth(), "an owned Pokémon keeps 1");
            Zombie z = zombie(4, 0);
            SecondaryEffects.apply(z, Statuses.BURN);
            SecondaryEffects.apply(z, Statuses.FROZEN);
            // On a mob, burn sets it on fire and freezing adds frozen ticks.
            assertTrue(z.isOnFire() && z.getTicksFrozen() > 0);
            CCConfig.MOVE_SIDE_EFFECTS.set(false);
            Zombie z2 = zombie(5, 0);
            SecondaryEffects.onHit(pe, z2, move("nuzzle"));
            assertFalse(z2.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "moveSideEffects off");
        }
    }

    @Test void statusesAndSecondaryEffects() throws Throwable { Launcher.run(Secondary.class.getName()); }
}
