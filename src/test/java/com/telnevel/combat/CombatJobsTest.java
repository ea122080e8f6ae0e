/*
 * Runs whole combat behaviours, each scene booted on its own through Launcher, using Arena to
 * place companions, wilds and zombies. The scenes cover defensive response, aggressive seeking,
 * catching at a health floor, move-slot styles, secondary effects, experience, retreat and
 * animation timing. Between steps they advance game ticks and read health, targets, statuses,
 * sounds and effect runs. Config values are changed partway through a scene to switch behaviour,
 * so the order of steps inside each run matters.
 */
package com.telnevel.combat;

import static com.telnevel.combat.Arena.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.moves.animations.ActionEffectTimeline;
import com.cobblemon.mod.common.api.moves.animations.ActionEffects;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.pokemon.status.Statuses;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.telnevel.config.CCConfig;
import com.telnevel.data.CompanionMode;
import com.telnevel.data.MoveStyle;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import stubhost.Host;
import stubhost.Launcher;

/** Jobs 3-9 and 13 of HOST.md, each run from the start through the launcher. */
class CombatJobsTest {
    /**
     * Wraps a move from Cobblemon's registry in a MoveChoice, as the damage and selection code
     * takes it.
     */
    static MoveChoice move(String id) { return MoveChoice.of(Moves.getByName(id).create()); }
    /**
     * Looks up Cobblemon's action-effect timeline for a move; its run count shows whether that
     * animation played.
     */
    static ActionEffectTimeline effect(String id) {
        return ActionEffects.INSTANCE.getActionEffects().get(ResourceLocation.fromNamespaceAndPath("cobblemon", id));
    }

    /** Job 3: a zombie that hits the player is fought with the companion's moves and dies; taunt; suppression. */
    public static class Defensive {
        public static void run() {
            // With Cobblemon animations off, a hit lands without waiting on an animation timeline.
            CCConfig.COBBLEMON_ANIMATIONS.set(false);
            var p = Host.player();
            var lvl = Host.level();
            PokemonEntity pe = companion("charmander", 40, 2);
            Zombie far = zombie(20, 0), near = zombie(4, 4);
            // The companion's own plain melee hit is refused; its damage only comes through moves.
            assertFalse(hit(pe, far), "a companion's plain melee is cancelled");
            assertTrue(hit(far, p));
            until(() -> target(pe) != null, 5, "engage");
            assertSame(far, target(pe));
            float full = far.getHealth();
            // The first damage comes from Ember at range. The next checks confirm the spell sound,
            // a distance outside contact but within 8, and damage between the 0.85 and 1.0 rolls
            // of DamageCalc.
            until(() -> far.getHealth() < full, 200, "first hit");   // Ember from range, DamageCalc damage, mob scale
            assertEquals(SoundEvents.EVOKER_CAST_SPELL, lvl.soundsPlayed.get(lvl.soundsPlayed.size() - 1).sound());
            assertTrue(!MoveExecutor.inContactRange(pe, far) && pe.distanceTo(far) <= 8);
            float dealt = full - far.getHealth();
            assertTrue(dealt >= DamageCalc.entityDamage(pe, far, move("ember"), 0.85) - 1e-4
                    && dealt <= DamageCalc.entityDamage(pe, far, move("ember"), 1.0) + 1e-4, "damage " + dealt);
            List<Long> hits = hitTimes(far, 600);
            assertFalse(far.isAlive());
            // Successive hits are at least 30 ticks apart.
            for (int i = 1; i < hits.size(); i++) assertTrue(hits.get(i) - hits.get(i - 1) >= 30, "interval " + hits);
            // The nearer zombie never attacked, yet now targets the companion: it was taunted.
            assertSame(pe, near.getTarget(), "taunted");
            Zombie z3 = zombie(-20, 0);
            hit(z3, pe);
            // A hit on the companion, not only on the player, adds the attacker to the owner's
            // threats.
            assertTrue(ThreatTracker.active(p.getUUID(), lvl.getGameTime()).contains(z3), "a hit on the companion");
        }
    }

    @Test void defensiveCompanionFightsWhatAttacksItsOwner() throws Throwable { Launcher.run(Defensive.class.getName()); }

    /** Job 4: aggressive companions seek out a passive mob past what they must never attack. */
    public static class Aggressive {
        public static void run() {
            var lvl = Host.level();
            PokemonEntity pe = companion("charmander", 20, 2);
            // An armour stand, a tamed wolf, a shiny wild Rattata and a second companion all stand
            // nearer than the cow; the cow is the only one chosen.
            put(new ArmorStand(EntityType.ARMOR_STAND, lvl), 4, 1);
            put(new Wolf(EntityType.WOLF, lvl), 4, -1).tame(Host.player());
            wild("rattata", 5, 5).getPokemon().setShiny(true);
            companion("eevee", 5, 3);
            Cow cow = put(new Cow(EntityType.COW, lvl), 9, 0);
            Host.tick(20);
            // In the default defensive mode nothing is sought out, even after 20 ticks.
            assertNull(target(pe), "defensive: nothing sought out");
            settings(CompanionMode.AGGRESSIVE, MoveStyle.SMART);
            until(() -> target(pe) != null, 10, "seek");
            assertSame(cow, target(pe));
        }
    }

    @Test void aggressiveCompanionSeeksOutOnlyAllowedTargets() throws Throwable { Launcher.run(Aggressive.class.getName()); }

    /** Job 5: the wild is held at the floor, its battle HP follows, then it is put to sleep. */
    public static class Catching {
        public static void run() {
            settings(CompanionMode.CATCHING, MoveStyle.SMART);
            companion("bulbasaur", 20, 2);
            PokemonEntity w = wild("rattata", 10, 7);
            // The floor is a tenth of maximum health, e.g. 2 for a wild with 20. The one-element
            // array lets the lambda below record the lowest health seen.
            float floor = w.getMaxHealth() * 0.1f, min[] = {99};
            hit(Host.player(), w);
            until(() -> { min[0] = Math.min(min[0], w.getHealth()); return w.getPokemon().getStatus() != null; }, 600, "status");
            assertEquals(Statuses.SLEEP, w.getPokemon().getStatus().getStatus());
            assertTrue(effect("sleeppowder").getRuns() > 0);
            // The wild stays alive and never dips below the floor, ending at most about one health
            // above it.
            assertTrue(w.isAlive() && min[0] >= floor - 1e-4f && w.getHealth() <= floor + 1.01f, "held at floor: " + min[0]);
            // The battle HP follows the same floor, rounded up: ceil(max battle HP × 0.1).
            assertEquals((int) Math.ceil(w.getPokemon().getMaxHealth() * 0.1), w.getPokemon().getCurrentHealth());
            until(() -> w.getPokemon().getStatus() == null, 301, "the sleep wears off");
        }
    }

    @Test void catchingHoldsWildAtFloorAndUsesStatusMove() throws Throwable { Launcher.run(Catching.class.getName()); }

    /** Job 6: Move 1 locks the contact move; the companion walks into reach and uses only it. */
    public static class Styles {
        public static void run() {
            settings(CompanionMode.DEFENSIVE, MoveStyle.SLOT_1);
            PokemonEntity pe = companion("charmander", 20, 2);
            Zombie z = zombie(10, 0);
            hit(z, Host.player());
            until(() -> z.getHealth() < z.getMaxHealth(), 300, "first hit");
            assertTrue(MoveExecutor.inContactRange(pe, z));
            // With Scratch's own cooldown of (20 + 40 × 0.3) × 1.5 = 32 × 1.5 = 48 ticks, every
            // gap between hits is exactly 48.
            List<Long> hits = hitTimes(z, 200);   // Scratch's own cooldown: (20 + 40 * 0.3) * 1.5
            for (int i = 1; i < hits.size(); i++) assertEquals(48, hits.get(i) - hits.get(i - 1), "cooldown " + hits);
            // Move 1 uses only Scratch, so Ember's animation never ran.
            assertTrue(hits.size() >= 3 && effect("ember").getRuns() == 0);
        }
    }

    @Test void moveSlotStyleUsesThatMoveInContact() throws Throwable { Launcher.run(Styles.class.getName()); }

    /** Job 7: Nuzzle slows a mob; no side effect in catching mode unless allowed; burn chip; status wears off. */
    public static class Effects {
        public static void run() {
            PokemonEntity pe = companion("pikachu", 20, 2, "nuzzle");
            Zombie z = zombie(6, 0);
            hit(z, Host.player());
            until(() -> z.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), 200, "zombie slowed");
            z.discard();
            settings(CompanionMode.CATCHING, MoveStyle.SMART);
            PokemonEntity w = wild("eevee", 30, 6);
            w.getPokemon().getMoveSet().clear();
            hit(Host.player(), w);
            until(() -> w.getHealth() < w.getMaxHealth() - 1, 300, "hit");
            // In catching mode Nuzzle's paralysis is not applied until SIDE_EFFECTS_IN_CATCHING is
            // set.
            assertNull(w.getPokemon().getStatus(), "no side effect in catching mode");
            CCConfig.SIDE_EFFECTS_IN_CATCHING.set(true);
            until(() -> w.getPokemon().getStatus() != null, 300, "paralysed");
            assertEquals(Statuses.PARALYSIS, w.getPokemon().getStatus().getStatus());
            pe.getPokemon().recall();
            PokemonEntity b = wild("eevee", 20, -8, "tackle");
            SecondaryEffects.apply(b, Statuses.BURN);
            // Burn chips a sixteenth of maximum health within 41 ticks, leaving 15/16 of it.
            until(() -> b.getHealth() < b.getMaxHealth(), 41, "chip");
            assertEquals(b.getMaxHealth() * 15 / 16f, b.getHealth(), 1e-4);
            w.getPokemon().setStatus(null);
            SecondaryEffects.apply(w, Statuses.SLEEP);
            // Sleep wears off on its own within 301 ticks.
            until(() -> w.getPokemon().getStatus() == null, 301, "sleep wears off");
        }
    }

    @Test void secondaryEffectsAndStatuses() throws Throwable { Launcher.run(Effects.class.getName()); }

    /** Job 8: experience by health for a mob (a one-hit kill too), EV yield for a Pokémon, nothing when off. */
    public static class Exp {
        public static void run() {
            CCConfig.MOB_DAMAGE_SCALE.set(2.0);
            var mon = companion("charmander", 20, 2).getPokemon();
            int xp = mon.getExperience();
            Zombie z = zombie(6, 0);
            hit(z, Host.player());
            until(() -> !z.isAlive(), 400, "zombie dies");
            // A zombie with 20 health gives 20 × 0.5 = 10 experience, even when a doubled mob
            // damage scale lets one hit end it.
            assertEquals(xp + 10, mon.getExperience(), "20 health x 0.5");
            PokemonEntity w = wild("rattata", 5, 6);
            hit(Host.player(), w);
            until(() -> !w.isAlive(), 400, "rattata dies");
            assertTrue(mon.getExperience() > xp + 10);
            // The Rattata knockout adds an EV yield of 1 in Speed.
            assertEquals(1, mon.getEvs().getOrDefault(Stats.SPEED));
            CCConfig.KNOCKOUT_XP.set(false);
            int before = mon.getExperience();
            Zombie z2 = zombie(6, 0);
            until(() -> !z2.isAlive(), 400, "second zombie dies");
            // With KNOCKOUT_XP off, the second knockout leaves experience unchanged.
            assertEquals(before, mon.getExperience());
        }
    }

    @Test void knockoutExperienceAndEvs() throws Throwable { Launcher.run(Exp.class.getName()); }

    /** Job 9: at retreatAtHealth it stops, tells the player, walks back; fights again at +0.25; or is recalled. */
    public static class Retreat {
        public static void run() {
            CCConfig.RETREAT_HP.set(0.3);
            var p = Host.player();
            PokemonEntity pe = companion("charmander", 20, 2);
            Zombie z = zombie(12, 0);
            z.setMaxHealth(200f);
            hit(z, p);
            // The companion first walks more than 4 blocks out while fighting the zombie, which
            // has 200 maximum health so it outlasts the scene.
            until(() -> pe.distanceTo(p) > 4 && target(pe) == z, 200, "walks out");
            // At 25% health, below the 0.3 threshold, the companion drops its target and the
            // player sees a retreat message.
            pe.setHealth(pe.getMaxHealth() * 0.25f);
            Host.tick();
            assertNull(target(pe));
            assertEquals("Charmander is retreating!", p.lastActionBar().getString());
            until(() -> pe.distanceTo(p) <= 3.5, 200, "walks back");
            // Re-engaging needs health above 0.3 + 0.25 = 0.55: 54% keeps it retreating, 56% sends
            // it back in.
            pe.setHealth(pe.getMaxHealth() * 0.54f);
            Host.tick(10);
            assertNull(target(pe), "still retreating below threshold + 0.25");
            pe.setHealth(pe.getMaxHealth() * 0.56f);
            until(() -> target(pe) == z, 10, "re-engage");
            CCConfig.RETREAT_RECALL.set(true);
            // When the retreat recalls the companion, its carried items are dropped as one item
            // entity next to where it stood.
            CompanionController.stateOf(pe).carried.add(new ItemStack(Items.ROTTEN_FLESH, 2));
            pe.setHealth(pe.getMaxHealth() * 0.2f);
            Host.tick();
            assertTrue(pe.isRemoved() && pe.getPokemon().getEntity() == null, "recalled");
            assertEquals(1, Host.level().getEntitiesOfClass(ItemEntity.class, pe.getBoundingBox().inflate(2)).size());
        }
    }

    @Test void retreatAndReengage() throws Throwable { Launcher.run(Retreat.class.getName()); }

    /** Job 13: holds time the hit; without holds the hit delay; else fallback effects and an instant hit. */
    public static class Animations {
        static long strike, impact;
        static void watch(LivingEntity t) {
            var lvl = Host.level();
            // Records the run count and sound count before the strike, so the first tick either
            // grows marks the strike and the health drop marks the impact.
            int runs = effect("ember").getRuns(), sounds = lvl.soundsPlayed.size();
            float h = t.getHealth();
            strike = -1;
            until(() -> {
                if (strike < 0 && (effect("ember").getRuns() > runs || lvl.soundsPlayed.size() > sounds)) strike = lvl.getGameTime();
                return t.getHealth() < h;
            }, 200, "hit");
            impact = lvl.getGameTime();
        }
        public static void run() {
            settings(CompanionMode.DEFENSIVE, MoveStyle.SLOT_3);
            companion("charmander", 70, 2);
            PokemonEntity w = wild("squirtle", 60, 7);
            // A sleeping target cannot strike back, so only the companion's move changes its
            // health.
            w.getPokemon().applyStatus(Statuses.SLEEP);   // it never strikes back
            hit(Host.player(), w);
            watch(w);
            // Ember's timeline holds 8 ticks, and the hit lands when the hold clears.
            assertEquals(8, impact - strike, "lands when the 8-tick hold clears");
            CCConfig.ANIMATION_HIT_DELAY_TICKS.set(0);
            CCConfig.TURN_SPACING_TICKS.set(100);
            watch(w);
            watch(w);
            // With 100 ticks of turn spacing, the target's next attack is no earlier than 100
            // ticks after impact.
            assertTrue(WildController.stateOf(w).nextAttackTick >= impact + 100, "the target's turn waits after impact");
            CCConfig.ANIMATION_HIT_DELAY_TICKS.set(12);
            // An empty timeline for Ember has no holds, so the configured hit delay of 12 ticks
            // times the hit instead.
            ActionEffects.INSTANCE.getActionEffects().put(ResourceLocation.fromNamespaceAndPath("cobblemon", "ember"),
                    new ActionEffectTimeline("effects", 0));
            watch(w);
            assertEquals(12, impact - strike, "no holds: the hit delay");
            CCConfig.COBBLEMON_ANIMATIONS.set(false);
            int particles = Host.level().particlesSent.size();
            watch(w);
            // With Cobblemon animations off, fallback particles are sent and the hit lands on the
            // strike tick.
            assertTrue(Host.level().particlesSent.size() > particles && impact == strike, "fallback, hit at once");
        }
    }

    @Test void moveAnimationsTimeTheHit() throws Throwable { Launcher.run(Animations.class.getName()); }
}
