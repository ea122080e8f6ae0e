/*
 * Checks that an empty Poké Ball thrown by the player at a wild Pokémon already attacking them
 * clears the attack in three places: WildController's target, the mob target, and the brain's
 * ATTACK_TARGET memory. It then checks that the Pokémon stays calm and the player takes no damage
 * for 100 more ticks. The adamant nature makes the Rattata hostile on sight within 21 ticks.
 */
package com.telnevel.combat;

import static com.telnevel.combat.WildFightBackTest.spawn;
import static com.telnevel.combat.WildFightBackTest.target;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import org.junit.jupiter.api.Test;
import stubhost.Host;
import stubhost.Launcher;

class WildBallCalmTest {
    /** Job 12: a Poké Ball thrown at an attacking wild Pokémon makes it drop its target and anger. */
    public static class Scene {
        public static void run() {
            ServerPlayer p = Host.player();
            PokemonEntity wild = spawn("rattata nature=adamant", 8);
            Host.tick(21);
            assertSame(p, target(wild), "attacking on sight");
            EmptyPokeBallEntity ball = new EmptyPokeBallEntity(Host.level(), p);
            // The ball flies along +z, the direction spawn placed the wild, 8 blocks ahead.
            ball.shoot(0, 0, 1, 1.5f);
            Host.level().addFreshEntity(ball);
            Host.tick(2);
            // The ball is still flying with no capture started, so the calm comes from the throw
            // itself and not from a capture.
            assertEquals(EmptyPokeBallEntity.CaptureState.NOT, ball.getCaptureState(), "still flying");
            assertNull(target(wild), "calmed");
            assertNull(wild.getTarget());
            assertFalse(wild.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET).isPresent());
            // The health is recorded to show the calmed Pokémon lands no hits afterwards.
            float health = p.getHealth();
            Host.tick(100);
            assertNull(target(wild), "stays calm");
            assertEquals(health, p.getHealth());
        }
    }

    @Test
    void thrownBallCalmsWild() throws Throwable {
        Launcher.run(Scene.class.getName());
    }
}
