/*
 * Tests how wild Pokémon fight: striking back when hit, holding a grudge, and attacking on sight
 * because of their nature. spawn, target and move are shared helpers, and spawn and target are
 * also imported by other tests. spawn places a wild along +z from the player, move shifts the
 * player along z, and target reads the wild's current target from WildController. Each scene
 * changes CCConfig values and ticks the host, then checks targets, damage and threats as game time
 * passes.
 */
package com.telnevel.combat;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.server.SendOutPokemonPacket;
import com.cobblemon.mod.common.net.serverhandling.storage.SendOutPokemonHandler;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.telnevel.config.CCConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import stubhost.Host;
import stubhost.Launcher;

class WildFightBackTest {
    /** A wild Pokémon {@code dz} blocks in front of the player. */
    static PokemonEntity spawn(String props, double dz) {
        // Only z is offset, so the wild shares the player's x and height and nothing checks for
        // ground under it.
        ServerPlayer p = Host.player();
        PokemonEntity wild = new PokemonEntity(Host.level(), PokemonProperties.Companion.parse(props).create());
        wild.setPos(p.getX(), p.getY(), p.getZ() + dz);
        Host.level().addFreshEntity(wild);
        return wild;
    }

    /**
     * Returns null when WildController holds no state for the wild, which is how the tests see a
     * wild that was never provoked.
     */
    static LivingEntity target(PokemonEntity wild) {
        CompanionState s = WildController.stateOf(wild);
        return s == null ? null : s.target;
    }

    /**
     * Negative dz moves the player back, away from wild Pokémon placed with positive dz.
     */
    static void move(ServerPlayer p, double dz) {
        p.setPos(p.getX(), p.getY(), p.getZ() + dz);
    }

    /** Job 10: a hit wild Pokémon strikes back with its moves, spaced and scaled, and gives up out of chase range. */
    public static class FightBackScene {
        public static void run() {
            ServerPlayer p = Host.player();
            CCConfig.WILD_ATTACK_INTERVAL_TICKS.set(40);
            CCConfig.WILD_PLAYER_DAMAGE_SCALE.set(0.3);
            PokemonEntity wild = spawn("rattata level=10", 4);
            // Tackle and Quick Attack (the damaging moves) deal the same at the top roll.
            double top = DamageCalc.entityDamage(wild, p, MoveChoice.of(wild.getPokemon().getMoveSet().get(0)), 1.0);
            // A player attack is what provokes the wild.
            wild.hurt(p.damageSources().playerAttack(p), 1f);
            List<Long> hitTicks = new ArrayList<>();
            float last = p.getHealth();
            // Two hundred ticks at a 40-tick interval give room for about five hits, and at least
            // four are required.
            for (int t = 0; t < 200; t++) {
                Host.tick();
                if (p.getHealth() < last) {
                    hitTicks.add(Host.level().getGameTime());
                    float dealt = last - p.getHealth();
                    assertTrue(dealt >= 0.85 * top - 1e-3 && dealt <= top + 1e-3, "dealt " + dealt + " of " + top);
                    last = p.getHealth();
                }
            }
            assertTrue(hitTicks.size() >= 4, "hits " + hitTicks);
            // Landing follows the move's animation, so a gap may differ from the interval by a tick or two.
            for (int i = 1; i < hitTicks.size(); i++) assertEquals(40, hitTicks.get(i) - hitTicks.get(i - 1), 3);
            // Moving six blocks past the chase range puts the player out of reach, so one tick is
            // enough to drop the target.
            move(p, -(CCConfig.WILD_CHASE_RANGE.get() + 6));
            Host.tick();
            assertNull(target(wild), "gives up out of chase range");
        }
    }

    @Test
    void hitWildFightsBack() throws Throwable {
        Launcher.run(FightBackScene.class.getName());
    }

    /** Threats for the owner, and the grudge: next companion, then the player, again when near, until it runs out. */
    public static class GrudgeScene {
        public static void run() {
            ServerPlayer p = Host.player();
            // Fifteen seconds of grudge is 300 ticks, while threats for the owner last 5 seconds.
            CCConfig.WILD_GRUDGE_SECONDS.set(15);
            CCConfig.THREAT_MEMORY_SECONDS.set(5);
            for (String s : new String[] {"charmander level=5", "squirtle level=5"}) {
                PlayerExtensionsKt.party(p).add(PokemonProperties.Companion.parse(s).create());
            }
            SendOutPokemonHandler.INSTANCE.handle(new SendOutPokemonPacket(0), Host.server(), p);
            SendOutPokemonHandler.INSTANCE.handle(new SendOutPokemonPacket(1), Host.server(), p);
            PokemonEntity wild = spawn("geodude level=30", 6);
            PokemonEntity a = PlayerExtensionsKt.party(p).get(0).getEntity(), b = PlayerExtensionsKt.party(p).get(1).getEntity();
            // Provoking the wild against a companion puts no threat on the owner at first.
            assertTrue(WildController.provoke(wild, a, Host.level().getGameTime()));
            assertTrue(ThreatTracker.active(p.getUUID(), Host.level().getGameTime()).isEmpty());
            // The Geodude is 25 levels above the Charmander, and up to 60 ticks are allowed for it
            // to faint.
            for (int t = 0; t < 60 && a.isAlive(); t++) Host.tick();
            assertFalse(a.isAlive(), "its foe faints");
            // The owner gets the threat only once the companion faints.
            assertTrue(ThreatTracker.active(p.getUUID(), Host.level().getGameTime()).contains(wild), "threat for the owner");
            Host.tick();
            assertSame(b, target(wild), "the next companion");
            // With no companion left out, the grudge falls on the player.
            b.getPokemon().recall();
            Host.tick();
            assertSame(p, target(wild), "then the player");
            // Forty blocks back takes the player out of range, and the target is dropped.
            move(p, -40);
            Host.tick();
            assertNull(target(wild));
            move(p, 40);
            // The grudge is still running, so coming back near picks the fight up again within 25
            // ticks.
            Host.tick(25);
            assertSame(p, target(wild), "picks the fight up again");
            move(p, -40);
            // Staying away for 300 ticks uses up the 15-second grudge, so returning 40 ticks later
            // starts no fight.
            Host.tick(300);
            move(p, 40);
            Host.tick(40);
            assertNull(target(wild), "grudge ran out");
        }
    }

    @Test
    void grudgeOutlastsItsFoe() throws Throwable {
        Launcher.run(GrudgeScene.class.getName());
    }

    /** Aggressive natures, line of sight, wildAggression, creative players, other wild Pokémon, battles. */
    public static class NatureScene {
        /**
         * The wild is discarded after reading its target so that it cannot act in the checks that
         * follow.
         */
        static LivingEntity after(PokemonEntity wild, int ticks) {
            Host.tick(ticks);
            LivingEntity t = target(wild);
            wild.discard();
            return t;
        }

        public static void run() {
            ServerPlayer p = Host.player();
            PokemonEntity adamant = spawn("rattata nature=adamant", 4);
            assertSame(p, after(adamant, 21), "attacks on sight");
            // Attacking on sight because of nature leaves grudge null.
            assertNull(WildController.stateOf(adamant).grudge, "without a grudge");
            assertNull(after(spawn("rattata nature=calm", 4), 21));
            // The stone is at head height two blocks ahead, between the player and a wild 4 blocks
            // away, and it blocks line of sight.
            Host.level().setBlock(BlockPos.containing(p.getX(), p.getY() + 1, p.getZ() + 2), Blocks.STONE.defaultBlockState(), 3);
            assertNull(after(spawn("rattata nature=adamant", 4), 21), "needs line of sight");
            Host.level().removeBlock(BlockPos.containing(p.getX(), p.getY() + 1, p.getZ() + 2), false);
            // A wild 9 blocks away does not attack, while one 4 blocks away does.
            assertNull(after(spawn("rattata nature=adamant", 9), 21), "beyond wildAggroRange");
            CCConfig.WILD_AGGRESSION.set(false);
            assertNull(after(spawn("rattata nature=adamant", 4), 21), "wildAggression off");
            CCConfig.WILD_AGGRESSION.set(true);
            // A creative player is ignored by an aggressive nature, but not by a wild holding a
            // grudge.
            p.setGameMode(GameType.CREATIVE);
            assertNull(after(spawn("rattata nature=adamant", 4), 21), "creative ignored");
            PokemonEntity grudging = spawn("rattata", 4);
            grudging.hurt(p.damageSources().playerAttack(p), 1f);
            assertSame(p, after(grudging, 21), "unless it holds a grudge");
            p.setGameMode(GameType.SURVIVAL);
            PokemonEntity w1 = spawn("rattata", 4), w2 = spawn("eevee", 5);
            // A hit from another wild Pokémon gives no target, so only the player and their
            // companions are fought.
            w1.hurt(w2.damageSources().mobAttack(w2), 1f);
            assertNull(after(w1, 21), "never fights another wild Pokémon");
            w2.discard();
            PokemonEntity battling = spawn("rattata nature=adamant", 4);
            // A battle id keeps the wild from fighting even after a player hit.
            battling.setBattleId(UUID.randomUUID());
            battling.hurt(p.damageSources().playerAttack(p), 1f);
            assertNull(after(battling, 21), "not while in a Cobblemon battle");
        }
    }

    @Test
    void aggressiveNaturesAndWhoIsFought() throws Throwable {
        Launcher.run(NatureScene.class.getName());
    }
}
