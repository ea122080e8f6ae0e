/*
 * Checks how per-player companion settings are changed by keys, kept across respawn and logout,
 * and stored as JSON through CompanionSettings.CODEC. Persist runs inside the launched host with a
 * config file whose defaultMode is CATCHING. The codec test runs directly: it encodes one value
 * and parses two JSON objects, one with reordered fields and one with unknown values.
 */
package com.telnevel.data;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.telnevel.platform.Platform;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.Host;
import stubhost.Launcher;

class SettingsTest {
    public static class Persist {
        public static void run() {
            var p = Host.player();
            // Before any key press: the mode from the config file, SMART moves and helpers on.
            assertEquals(new CompanionSettings(CompanionMode.CATCHING, MoveStyle.SMART, true), Platform.settings(p));
            // G, H twice and J lead to DEFENSIVE, SLOT_1 and helpers off; three ticks give the
            // presses time to be handled.
            for (int k : new int[] {GLFW_KEY_G, GLFW_KEY_H, GLFW_KEY_H, GLFW_KEY_J}) Host.press(k);
            Host.tick(3);
            var s = new CompanionSettings(CompanionMode.DEFENSIVE, MoveStyle.SLOT_1, false);
            assertEquals(s, Platform.settings(p));
            p = Host.respawn();
            assertEquals(s, Platform.settings(p));
            var id = p.getUUID();
            Host.logout();
            // After logout the settings sit in the player's saved data under telnevel:settings, in
            // the codec's JSON form.
            assertEquals("{\"mode\":\"DEFENSIVE\",\"moveStyle\":\"SLOT_1\",\"helpers\":false}",
                    Host.savedData(id).get("telnevel:settings").toString());
            assertEquals(s, Platform.settings(Host.login()));
        }
    }

    @Test
    void settingsPersist(@TempDir Path dir) throws Throwable {
        Files.writeString(dir.resolve("telnevel-server.toml"), "[modes]\ndefaultMode = \"CATCHING\"\n");
        Launcher.run(Persist.class.getName(), "--config=" + dir);
    }

    static CompanionSettings parse(String json) {
        return CompanionSettings.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
    }

    @Test
    void codecFieldsAndFallbacks() {
        assertEquals("{\"mode\":\"AGGRESSIVE\",\"moveStyle\":\"SLOT_2\",\"helpers\":false}", CompanionSettings.CODEC
                .encodeStart(JsonOps.INSTANCE, new CompanionSettings(CompanionMode.AGGRESSIVE, MoveStyle.SLOT_2, false))
                .getOrThrow().toString());
        assertEquals(new CompanionSettings(CompanionMode.CATCHING, MoveStyle.ROTATE, false),
                parse("{\"helpers\":false,\"moveStyle\":\"ROTATE\",\"mode\":\"CATCHING\"}"));
        // PASSIVE and SLOT_9 fall back to DEFENSIVE and SMART, and the missing helpers field falls
        // back to true.
        assertEquals(new CompanionSettings(CompanionMode.DEFENSIVE, MoveStyle.SMART, true),
                parse("{\"mode\":\"PASSIVE\",\"moveStyle\":\"SLOT_9\"}"));
    }
}
