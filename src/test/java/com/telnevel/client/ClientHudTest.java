/*
 * Drives the client HUD end to end: a shared fight helper sets up a Charmander companion against a
 * wild Pokémon that has just hit the player, then each nested scene works on the result. They
 * press keys, render frames as text and read the newest HudPayload, checking labels, tile
 * positions, tooltips, visibility switches, logout cleanup, the config screen and decoding of form
 * updates. Scenes whose tests run twice differ only by Compat.BATTLE_EXTRAS, which picks the
 * expected coordinates and tooltip kind.
 */
package com.telnevel.client;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.pokemon.update.FormUpdatePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.telnevel.combat.CompanionController;
import com.telnevel.combat.ThreatTracker;
import com.telnevel.compat.Compat;
import com.telnevel.config.CCClientConfig;
import com.telnevel.net.HudPayload;
import com.telnevel.net.HudSync;
import io.netty.buffer.Unpooled;
import java.util.List;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.Test;
import stubhost.Connection;
import stubhost.Host;
import stubhost.Launcher;

public class ClientHudTest {
    /** A Charmander companion (Lv 25) fights a wild Pokémon that has just hit the player. */
    public static PokemonEntity fight(String species, int level) {
        var p = Host.player();
        var lvl = Host.level();
        Pokemon mon = Pokemon.of("charmander", 25);
        // The Charmander joins the player's party before being sent out at x 2; the wild Pokémon
        // stands four blocks further on at x 6.
        Cobblemon.INSTANCE.getStorage().getParty(p).add(mon);
        mon.sendOut(lvl, new Vec3(2, 0, 0), null, null);
        PokemonEntity wild = new PokemonEntity(lvl, Pokemon.of(species, level));
        wild.setPos(6, 0, 0);
        lvl.addFreshEntity(wild);
        // The hit makes the wild Pokémon the player's attacker, and the six ticks that follow give
        // the server time to send HUD data, so lastHud and frame have something to show.
        p.hurt(lvl.damageSources().mobAttack(wild), 1f);
        Host.tick(6);
        return wild;
    }

    public static HudPayload lastHud() {
        var all = Host.clientPayloads().stream().filter(x -> x instanceof HudPayload).toList();
        // The last HudPayload in arrival order is the newest one; null means none has arrived yet.
        return all.isEmpty() ? null : (HudPayload) all.get(all.size() - 1);
    }

    static String frame() {
        // Renders one frame and returns all drawn items as a single string, so a check can look
        // for a label with its position, e.g. "text @2,21: Defensive".
        Host.renderFrame();
        return Host.client().lastFrame().drawn().toString();
    }

    static List<String> lines(String kind) {
        Host.renderFrame();
        // Keeps only drawn items of one kind, such as "text" or "tooltip", and returns their text
        // in draw order.
        return Host.client().lastFrame().drawn().stream().filter(d -> d.kind().equals(kind)).map(d -> d.text()).toList();
    }

    public static class Keys {
        public static void run() {
            var p = Host.player();
            StringBuilder seen = new StringBuilder();
            // Three G presses cycle the mode, six H presses cycle the move style and two J presses
            // toggle helpers. After each press the latest player message and the payload's mode,
            // style and helpers flag are recorded.
            for (int k : new int[] {GLFW_KEY_G, GLFW_KEY_G, GLFW_KEY_G, GLFW_KEY_H, GLFW_KEY_H, GLFW_KEY_H, GLFW_KEY_H,
                    GLFW_KEY_H, GLFW_KEY_H, GLFW_KEY_J, GLFW_KEY_J}) {
                Host.press(k);
                Host.tick(2);
                HudPayload h = lastHud();
                seen.append(p.shownMessages.get(p.shownMessages.size() - 1).message().getString())
                        .append(" ").append(h.mode()).append(h.moveStyle()).append(h.helpers()).append("|");
            }
            // Mode and style reach the payload as numbers: Defensive 0, Aggressive 1, Catching 2;
            // Smart 0, Rotate 1, Move 1 to Move 4 as 2 to 5. Each wraps back to 0 after its last
            // value.
            assertEquals("Companion mode: Aggressive 10true|Companion mode: Catching 20true|Companion mode: Defensive 00true|"
                    + "Move style: Rotate 01true|Move style: Move 1 02true|Move style: Move 2 03true|Move style: Move 3 04true|"
                    + "Move style: Move 4 05true|Move style: Smart 00true|Helpers off 00false|Helpers on 00true|", seen.toString());
            // Every message from these keys goes to the action bar, none to chat.
            assertTrue(p.shownMessages.stream().allMatch(m -> m.overlay()));
        }
    }

    @Test
    void keysCycleSettings() throws Throwable {
        Launcher.run(Keys.class.getName());
    }

    public static class Layers {
        public static void run() {
            fight("bulbasaur", 20);
            // Styled tiles sit where Cobblemon's drawTile puts them, plain ones at the mod's inset.
            int l = Compat.BATTLE_EXTRAS ? 8 : 16, r = Compat.BATTLE_EXTRAS ? 340 : 332;
            String f = frame();
            for (String s : List.of("text @2,21: Defensive", "text @2,27: Smart", "text @" + l + ",12: Charmander ♂ Lv.25",
                    "text @" + l + ",22: HP 62/62", "text @" + r + ",12: Bulbasaur ♂ Lv.20", "text @" + r + ",22: HP "))
                assertTrue(f.contains(s), s + " in " + f);
            Host.press(GLFW_KEY_J);
            Host.tick(2);
            // With helpers off, their label is drawn at y 15, above the mode label at y 21.
            assertTrue(frame().contains("text @2,15: Helpers off"));
            // Three switches go off while move style and own info stay on, showing that each
            // switch hides only its own part.
            CCClientConfig.SHOW_HELPERS_LABEL.set(false);
            CCClientConfig.SHOW_MODE_LABEL.set(false);
            CCClientConfig.SHOW_OPPONENT_INFO.set(false);
            f = frame();
            assertTrue(f.contains("Smart") && f.contains("Charmander"), f);
            assertFalse(f.contains("Helpers") || f.contains("Defensive") || f.contains("Bulbasaur"), f);
            CCClientConfig.SHOW_MOVE_STYLE_LABEL.set(false);
            CCClientConfig.SHOW_OWN_INFO.set(false);
            CCClientConfig.SHOW_OPPONENT_INFO.set(true);
            // With only opponent info left on, the opponent's name is the first text drawn.
            assertEquals(List.of("Bulbasaur ♂ Lv.20"), lines("text").subList(0, 1));
            // Hidden GUI, an active Cobblemon battle or any open screen each leave the frame
            // empty.
            Host.client().options.hideGui = true;
            assertEquals("[]", frame());
            Host.client().options.hideGui = false;
            CobblemonClient.INSTANCE.setBattle(new ClientBattle(java.util.UUID.randomUUID(), null));
            assertEquals("[]", frame());
            CobblemonClient.INSTANCE.setBattle(null);
            Host.client().setScreen(new Screen(Component.empty()) {});
            assertEquals("[]", frame());
        }
    }

    @Test
    void hudLayersWithAndWithoutBattleExtras() throws Throwable {
        Launcher.run(Layers.class.getName());
        // The second run passes --without=cobblemon_battle_extras; the scene reads
        // Compat.BATTLE_EXTRAS for its expected positions, so either value meets the same checks.
        Launcher.run(Layers.class.getName(), "--without=cobblemon_battle_extras");
    }

    public static class Info {
        public static void run() {
            PokemonEntity wild = fight("gastly", 20);
            assertNull(Host.client().screen);
            // The screen opens only after a tick has passed following the key press.
            Host.press(GLFW_KEY_I);
            Host.tick();
            assertInstanceOf(BattleInfoScreen.class, Host.client().screen);
            String kind = Compat.BATTLE_EXTRAS ? "styled_tooltip" : "tooltip";
            // Over the opponent tile the tooltip shows name, types, matchups and HP only as a
            // percentage.
            Host.client().setMouse(328, 10);
            List<String> tip = lines(kind);
            assertEquals(List.of("Gastly Lv. 20", "Types: Ghost / Poison", "Weak to: Ground, Psychic, Ghost, Dark",
                    "Resists: Grass, Poison, Bug, Fairy", "Immune to: Normal, Fighting"), tip.subList(0, 5), tip.toString());
            assertTrue(tip.get(5).matches("HP: \\d+%"), tip.toString());
            // Over the companion's tile the tooltip gives exact HP out of 62, nature, ability,
            // moves with PP and matchups. One pixel right, at x 153, no tooltip is drawn at all.
            Host.client().setMouse(152, 44);
            tip = lines(kind);
            assertEquals(List.of("Charmander Lv. 25", "Types: Fire", "Ability: Blaze"), tip.subList(0, 3));
            assertTrue(tip.get(3).matches("Nature: [A-Z][a-z]+") && tip.get(4).matches("HP: \\d+/62"), tip.toString());
            assertEquals("Moves:", tip.get(5));
            assertTrue(tip.get(6).matches(" Scratch  \\d+/35 PP") && tip.get(8).matches(" Ember  \\d+/25 PP"), tip.toString());
            assertEquals(List.of("Weak to: Water, Ground, Rock", "Resists: Fire, Grass, Ice, Bug, Steel, Fairy"), tip.subList(9, 11));
            Host.client().setMouse(153, 44);
            assertEquals(List.of(), lines(kind));
            // A second press closes the screen at once, with no tick needed.
            Host.press(GLFW_KEY_I);
            assertNull(Host.client().screen);
            Host.press(GLFW_KEY_I);
            Host.tick();
            assertInstanceOf(BattleInfoScreen.class, Host.client().screen);
            // Once the opponent is gone, the screen closes by itself within six ticks.
            wild.discard();
            Host.tick(6);
            assertNull(Host.client().screen);
        }
    }

    @Test
    void battleInfoScreen() throws Throwable {
        Launcher.run(Info.class.getName());
        Launcher.run(Info.class.getName(), "--without=cobblemon_battle_extras");
    }

    public static class Logout {
        public static void run() throws Exception {
            fight("squirtle", 40);
            var id = Host.player().getUUID();
            long now = Host.level().getGameTime();
            PokemonEntity mine = CompanionController.companionsOf(Host.player()).get(0);
            // stateOf is not reachable from this package, so it is called by reflection, with a
            // null receiver because it is static.
            var stateOf = CompanionController.class.getDeclaredMethod("stateOf", PokemonEntity.class);
            stateOf.setAccessible(true);
            assertFalse(ThreatTracker.active(id, now).isEmpty());
            assertNotNull(stateOf.invoke(null, mine));
            assertNotNull(ClientHud.latest());
            // Logging out must clear the player's threats, the companion's state and the client's
            // last HUD.
            Host.logout();
            assertEquals(List.of(), ThreatTracker.active(id, now));
            assertNull(stateOf.invoke(null, mine));
            assertNull(ClientHud.latest());
            Host.login();
            // A flush after logging back in sends a payload with no opponents, so nothing seen
            // before logout carries over.
            HudSync.flush(Host.server()); // the opponent reported a moment ago is forgotten
            Connection.deliverToClient();
            assertEquals(List.of(), lastHud().opponents());
        }
    }

    @Test
    void logoutClearsState() throws Throwable {
        Launcher.run(Logout.class.getName());
    }

    public static class ConfigAndForms {
        public static void run() {
            // Opens the mod's config screen through NeoForge's IConfigScreenFactory extension; the
            // rendered frame lists each entry with its value.
            Host.client().setScreen(Host.container().getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                    .createScreen(Host.container(), null));
            String f = frame();
            for (String s : List.of("modes.defaultMode = DEFENSIVE", "overlay.showModeLabel = true", "showOwnInfo = true"))
                assertTrue(f.contains(s), f);
            Pokemon known = Pokemon.of("eevee", 5);
            Cobblemon.INSTANCE.getStorage().getParty(Host.player()).add(known);
            List<Pokemon> got = new java.util.ArrayList<>();
            // Each Pokémon is encoded into a FormUpdatePacket and decoded again. A party member
            // comes back as the same object, while pikachu and mew, which are not in the party,
            // both decode to one shared non-null object.
            for (Pokemon m : List.of(known, Pokemon.of("pikachu", 5), Pokemon.of("mew", 5))) {
                var buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
                new FormUpdatePacket(() -> m, "alola").encode(buf);
                got.add(FormUpdatePacket.Companion.decode(buf).getPokemon().invoke());
            }
            assertSame(known, got.get(0));
            assertNotNull(got.get(1));
            assertNotSame(known, got.get(1));
            assertSame(got.get(1), got.get(2));
        }
    }

    @Test
    void configScreenAndUnknownFormUpdate() throws Throwable {
        Launcher.run(ConfigAndForms.class.getName());
    }
}
