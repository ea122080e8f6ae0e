/*
 * Defines three companion modes, each carrying the chat colour that styles its translated name
 * under the key telnevel.mode.<lowercase name>.
 */
package com.telnevel.data;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * The behaviour mode of a companion, each shown in its own colour.
 */
public enum CompanionMode {
    DEFENSIVE(ChatFormatting.AQUA),
    AGGRESSIVE(ChatFormatting.RED),
    CATCHING(ChatFormatting.GREEN);

    public final ChatFormatting colour;

    CompanionMode(ChatFormatting colour) {
        this.colour = colour;
    }

    public CompanionMode next() {
        // Wraps after the last mode: CATCHING gives (2 + 1) % 3 = 0, which is DEFENSIVE.
        return values()[(ordinal() + 1) % values().length];
    }

    public Component displayName() {
        return Component.translatable("telnevel.mode." + name().toLowerCase())
                .withStyle(colour);
    }

    public static CompanionMode byOrdinal(int ordinal) {
        // floorMod keeps any int in range, so -1 maps to index 2, CATCHING, instead of throwing.
        return values()[Math.floorMod(ordinal, values().length)];
    }
}
