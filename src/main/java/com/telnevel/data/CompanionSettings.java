/*
 * Holds a player's companion mode, move style and helpers flag as an immutable record. The codec
 * writes both enums by name and reads them back through parse, so an unknown constant name falls
 * back to a default instead of failing the decode. The with* methods return changed copies rather
 * than mutating.
 */
package com.telnevel.data;

import com.telnevel.config.CCConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Per-player settings, serialized through a {@link Codec}. Enum values are stored by name;
 * unknown names fall back to the defaults.
 */
public record CompanionSettings(CompanionMode mode, MoveStyle moveStyle, boolean helpers) {

    /**
     * helpers is optional and defaults to true, so saved data without that field still decodes.
     * mode and moveStyle are required strings.
     */
    public static final Codec<CompanionSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("mode").forGetter(s -> s.mode.name()),
            Codec.STRING.fieldOf("moveStyle").forGetter(s -> s.moveStyle.name()),
            Codec.BOOL.optionalFieldOf("helpers", true).forGetter(CompanionSettings::helpers)
    ).apply(i, (modeName, styleName, helpers) -> new CompanionSettings(
            parse(CompanionMode.class, modeName, CompanionMode.DEFENSIVE),
            parse(MoveStyle.class, styleName, MoveStyle.SMART),
            helpers)));

    /** Default settings, using the configured default mode once the config is loaded. */
    public static CompanionSettings createDefault() {
        // Reads the configured mode only once CCConfig reports loaded; before that the default is
        // DEFENSIVE.
        CompanionMode mode = CCConfig.loaded()
                ? CCConfig.DEFAULT_MODE.get()
                : CompanionMode.DEFENSIVE;
        return new CompanionSettings(mode, MoveStyle.SMART, true);
    }

    public CompanionSettings withMode(CompanionMode newMode) {
        return new CompanionSettings(newMode, moveStyle, helpers);
    }

    public CompanionSettings withMoveStyle(MoveStyle newStyle) {
        return new CompanionSettings(mode, newStyle, helpers);
    }

    public CompanionSettings withHelpers(boolean newHelpers) {
        return new CompanionSettings(mode, moveStyle, newHelpers);
    }

    private static <E extends Enum<E>> E parse(Class<E> type, String name, E fallback) {
        try {
            // Enum.valueOf throws IllegalArgumentException for a name with no matching constant,
            // such as "PASSIVE", and that case returns the fallback.
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException ignored) {
            return fallback;
        }
    }
}
