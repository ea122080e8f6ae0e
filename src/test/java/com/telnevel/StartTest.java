/*
 * Boots the mod through Launcher and, inside the nested scene, checks four things. The server
 * config is loaded, the four payload ids and five key mappings are registered, and a zombie's hit
 * on the player is recorded by ThreatTracker. A few ticks later that hit leads to a HudPayload on
 * the client side.
 */
package com.telnevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnevel.combat.ThreatTracker;
import com.telnevel.config.CCConfig;
import com.telnevel.net.HudPayload;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

import stubhost.Host;
import stubhost.Launcher;

/** The mod starts on the stand-in host: configs, payloads, keys and game-event hooks. */
class StartTest {

    @Test
    void modLoadsRegistersPayloadsAndHooks() throws Throwable {
        // The scene is passed by class name, and its static run holds every check of this test.
        Launcher.run(Scene.class.getName());
    }

    public static final class Scene {
        public static void run() {
            assertTrue(CCConfig.loaded(), "server config loaded");
            for (String id : new String[] {"telnevel:cycle", "telnevel:field_move", "telnevel:challenge_entity", "telnevel:hud"}) {
                assertTrue(Host.payloadRegistered(id), id);
            }
            assertEquals(5, Host.keyMappings().size());

            // The incoming-damage hook records the zombie as a threat; the server-tick hook syncs the HUD.
            ServerPlayer player = Host.player();
            Zombie zombie = EntityType.ZOMBIE.create(Host.level());
            Host.level().addFreshEntity(zombie);
            player.hurt(Host.level().damageSources().mobAttack(zombie), 2f);
            // The threat is looked up at the current game time, so it must already be active on
            // the tick of the hit itself.
            assertTrue(ThreatTracker.active(player.getUUID(), Host.level().getGameTime()).contains(zombie));
            // Five ticks give the server-tick hook room to send a HUD update, which the
            // client-side payload list then holds.
            Host.tick(5);
            assertTrue(Host.clientPayloads().stream().anyMatch(p -> p instanceof HudPayload));
        }
    }
}
