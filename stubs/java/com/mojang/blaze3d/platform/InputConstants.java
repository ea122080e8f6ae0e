// Stand-in for Minecraft 1.21.1's InputConstants: key types and keys (GLFW key codes).
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public final class InputConstants {
    public static final int KEY_ESCAPE = 256;

    private InputConstants() {}

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int value) { return keys.computeIfAbsent(value, v -> new Key(this, v)); }
    }

    public record Key(Type getType, int getValue) {}
}
