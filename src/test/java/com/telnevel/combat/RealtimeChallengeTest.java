/*
 * Checks that a challenge aimed at a wild Pokémon becomes a real-time fight instead of a Cobblemon
 * battle, and the cases where it does not. KeyScene goes through the R key with a party of two,
 * the second member already out, and then repeats with R_KEY_REALTIME off. RulesScene calls
 * RealtimeChallenge.tryStart directly and checks which targets are refused and what gets sent out.
 * Both scenes add a level 20 Charmander through partyMon and place wild Pokémon ahead of the
 * player with spawn from WildFightBackTest.
 */
package com.telnevel.combat;

import static com.telnevel.combat.WildFightBackTest.spawn;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.cobblemon.mod.common.net.messages.server.SendOutPokemonPacket;
import com.cobblemon.mod.common.net.serverhandling.storage.SendOutPokemonHandler;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.telnevel.config.CCConfig;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import stubhost.Host;
import stubhost.Launcher;

class RealtimeChallengeTest {
    /**
     * The Pokémon is returned so callers can read its UUID and later its entity.
     */
    static Pokemon partyMon(ServerPlayer p) {
        Pokemon mon = PokemonProperties.Companion.parse("charmander level=20").create();
        PlayerExtensionsKt.party(p).add(mon);
        return mon;
    }

    /** Job 11: R at a wild Pokémon goes through the challenge mixin into a real-time fight. */
    public static class KeyScene {
        public static void run() {
            ServerPlayer p = Host.player();
            Pokemon mon = partyMon(p);
            PlayerExtensionsKt.party(p).add(PokemonProperties.Companion.parse("squirtle level=20").create());
            // Party slot 1, the Squirtle, is sent out first and ticked in, so it is already out as
            // an idle companion when R is pressed.
            SendOutPokemonHandler.INSTANCE.handle(new SendOutPokemonPacket(1), Host.server(), p);
            Host.tick(5);
            PokemonEntity idle = PlayerExtensionsKt.party(p).get(1).getEntity();
            PokemonEntity wild = spawn("rattata level=10", 6);
            // After this press the Charmander has an entity, which is how the test sees that the
            // selected Pokémon was sent out.
            Host.press(GLFW.GLFW_KEY_R);
            assertNull(BattleRegistry.getBattleByParticipatingPlayer(p), "no turn-based battle");
            // Only the newest message shown to the player is checked.
            assertEquals("Your Pokémon engage Rattata!", p.shownMessages.get(p.shownMessages.size() - 1).message().getString());
            long now = Host.level().getGameTime();
            assertTrue(ThreatTracker.active(p.getUUID(), now).contains(wild));
            assertSame(p, WildController.stateOf(wild).target, "provoked against the player");
            PokemonEntity out = mon.getEntity();
            assertNotNull(out, "selected Pokémon sent out");
            // The idle companion takes the wild as its target only after one more tick.
            Host.tick();
            assertSame(wild, CompanionController.stateOf(idle).target, "idle companion engaged at once");
            // With the option off, Cobblemon's own battle starts.
            wild.discard();
            PokemonEntity other = spawn("eevee level=10", 6);
            // With the option off, the R press leads to a Cobblemon battle and the new wild gets
            // no WildController state.
            CCConfig.R_KEY_REALTIME.set(false);
            Host.press(GLFW.GLFW_KEY_R);
            assertNotNull(BattleRegistry.getBattleByParticipatingPlayer(p), "Cobblemon battle");
            assertNull(WildController.stateOf(other));
        }
    }

    @Test
    void rKeyStartsRealtimeFight() throws Throwable {
        Launcher.run(KeyScene.class.getName());
    }

    /** The refusals that leave Cobblemon's battle to start, and the send-out rules. */
    public static class RulesScene {
        /**
         * Returns tryStart's answer, where false means the challenge was refused and Cobblemon's
         * own battle may go ahead.
         */
        static boolean start(PokemonEntity wild, UUID selected) {
            ServerPlayer p = Host.player();
            return RealtimeChallenge.tryStart(new BattleChallengePacket(wild.getId(), selected), Host.server(), p);
        }

        public static void run() {
            ServerPlayer p = Host.player();
            Pokemon mon = partyMon(p);
            // The four wild Pokémon are refused for different reasons: one is already in a battle,
            // one holds a busy lock, one has the raid aspect, and one stands 33 blocks away, while
            // 5 blocks is accepted.
            PokemonEntity battling = spawn("rattata", 5), busy = spawn("rattata", 5), raid = spawn("rattata", 5),
                    far = spawn("rattata", 33);
            battling.setBattleId(UUID.randomUUID());
            busy.getBusyLocks().add("lock");
            raid.getPokemon().getForcedAspects().add("raid");
            for (PokemonEntity w : new PokemonEntity[] {battling, busy, raid, far}) {
                assertFalse(start(w, mon.getUuid()));
                // A refusal also provokes nothing.
                assertNull(WildController.stateOf(w));
            }
            assertNull(mon.getEntity(), "nothing sent out on a refusal");
            // Fainted selection: the fight starts, nothing comes out.
            mon.setCurrentHealth(0);
            // A fainted selection still starts the fight but sends nothing out.
            assertTrue(start(spawn("rattata", 5), mon.getUuid()));
            assertNull(mon.getEntity());
            // Already out: not recalled by a second challenge.
            mon.heal();
            assertTrue(start(spawn("rattata", 5), mon.getUuid()));
            PokemonEntity out = mon.getEntity();
            assertNotNull(out);
            // A second challenge with the same Pokémon already out keeps that same entity instead
            // of recalling or replacing it.
            assertTrue(start(spawn("rattata", 5), mon.getUuid()));
            assertSame(out, mon.getEntity());
        }
    }

    @Test
    void refusalsAndSendOutRules() throws Throwable {
        Launcher.run(RulesScene.class.getName());
    }
}
