// Stand-in for Cobblemon 1.6's ElementalType: a Pokémon type with a name, display name and hue.
package com.cobblemon.mod.common.api.types;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class ElementalType {
    private final String name;
    private final int hue;

    public ElementalType(String name, int hue) { this.name = name; this.hue = hue; }

    public String getName() { return name; }
    public int getHue() { return hue; }
    public MutableComponent getDisplayName() {
        return Component.literal(Character.toUpperCase(name.charAt(0)) + name.substring(1));
    }
    public String toString() { return name; }
}
