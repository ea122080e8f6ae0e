/*
 * Plays one scene twice, with DEBUG_LOGGING on and then off, capturing System.err and checking the
 * logged lines. The scene raises each logged kind of event. These are a companion's own hit and
 * the player's hit on a wild Rattata, the party then engaging, a thrown Poké Ball, and a
 * TrainerFights fight begun against a zombie. With logging off no text containing the [CC marker
 * may appear; with it on, each expected fragment must.
 */
package com.telnevel.debug;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.telnevel.combat.TrainerFights;
import com.telnevel.config.CCConfig;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import kotlin.Unit;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;
import stubhost.Host;
import stubhost.Launcher;

/** Job 19: debug logging of damage events, controller decisions and Cobblemon's ball events. */
class DebugLoggingTest {

    @Test void debugLinesOnlyWithDebugLogging() throws Throwable {
        // The argument is read back in Scene.main as the DEBUG_LOGGING value.
        Launcher.run(Scene.class.getName(), "true");
        Launcher.run(Scene.class.getName(), "false");
    }

    public static class Scene {
        public static void main(String[] args) {
            boolean on = Boolean.parseBoolean(args[0]);
            PrintStream err = System.err;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // Autoflush is on, so every write reaches the buffer before it is read.
            System.setErr(new PrintStream(buf, true));   // slf4j-simple writes to System.err
            try {
                play(on);
            } finally {
                // Restored in finally, so an exception from play still leaves System.err as it
                // was.
                System.setErr(err);
            }
            String log = buf.toString();
            // With logging on, cancelled=false and cancelled=true must both appear, one from each
            // of the two hurt calls in play.
            if (!on) assertFalse(log.contains("[CC"), log);
            else for (String line : List.of("[CC-DBG] Incoming victim=Pokemon[Rattata", "cancelled=false", "cancelled=true",
                    "[CC-DBG] Dealt victim=Pokemon[Rattata", "[CC] ", "[CC-WILD] ", "[CC-TRAINER] ", "[CC-HIT] ",
                    "[CC-DBG] PokeballHit target=Pokemon[Rattata", "[CC-DBG] CaptureCalculated target=Pokemon[Rattata"))
                assertTrue(log.contains(line), "missing " + line + " in\n" + log);
        }

        static void play(boolean on) {
            CCConfig.DEBUG_LOGGING.set(on);
            var player = Host.player();
            var level = Host.level();
            Pokemon mine = PokemonProperties.Companion.parse("charmander level=10").create();
            PlayerExtensionsKt.party(player).add(mine);
            PokemonEntity companion = mine.sendOut(level, player.position().add(1, 0, 0), null, e -> Unit.INSTANCE);
            PokemonEntity wild = PokemonProperties.Companion.parse("rattata level=30").create()
                    .sendOut(level, player.position().add(0, 0, 5), null, e -> Unit.INSTANCE);
            // Five ticks let the companion and the wild Pokémon settle in the level before the
            // hits.
            Host.tick(5);
            wild.hurt(companion.damageSources().mobAttack(companion), 2f);   // a companion's own swing: suppressed
            wild.hurt(player.damageSources().playerAttack(player), 1f);      // the player's hit: the party engages
            // Sixty ticks give the party time to engage and fight.
            Host.tick(60);

            EmptyPokeBallEntity ball = new EmptyPokeBallEntity(level, player);
            // Aims from the ball at a point 0.3 above the wild Pokémon's feet, at speed 1.
            ball.shoot(wild.getX() - ball.getX(), wild.getY() + 0.3 - ball.getY(), wild.getZ() - ball.getZ(), 1f);
            level.addFreshEntity(ball);
            Host.tick(20);

            Zombie trainer = EntityType.ZOMBIE.create(level);
            trainer.setPos(player.position().add(-4, 0, 0));
            // The opponent passed to TrainerFights.start is a zombie with a one-Caterpie team, and
            // the result callback does nothing.
            TrainerFights.start(player, trainer, List.of(PokemonProperties.Companion.parse("caterpie").create()), (p, r) -> {});
            Host.tick(40);
        }
    }
}
