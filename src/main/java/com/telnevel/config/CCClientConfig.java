/*
 * Builds the client config spec with five on/off switches, all defaulting to true. Three sit in an
 * "overlay" section for the HUD text lines, and two sit at the top level for the opponent and
 * own-Pokémon panels. The static block assigns every final field and then builds SPEC.
 */
package com.telnevel.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Client config for the HUD text overlay and the top-of-screen battle panels. */
public final class CCClientConfig {

    /**
     * A holder of static config values only; it is never instantiated.
     */
    private CCClientConfig() {
    }

    // Text Overlay -----------------------------------------------------------------------------

    public static final ModConfigSpec.BooleanValue SHOW_HELPERS_LABEL;
    public static final ModConfigSpec.BooleanValue SHOW_MODE_LABEL;
    public static final ModConfigSpec.BooleanValue SHOW_MOVE_STYLE_LABEL;

    // Other top-of-screen panels ---------------------------------------------------------------

    public static final ModConfigSpec.BooleanValue SHOW_OPPONENT_INFO;
    public static final ModConfigSpec.BooleanValue SHOW_OWN_INFO;

    /**
     * Built last in the static block, so it contains every value defined above it.
     */
    public static final ModConfigSpec SPEC;

    static {
        final ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // push nests the following keys under "overlay" until the matching pop.
        b.comment("Text Overlay: lines above Cobblemon's party bar, top to bottom: helpers off, mode, move style.")
                .push("overlay");

        SHOW_HELPERS_LABEL = b.comment("Show \"Helpers off\" while helpers are turned off.")
                .define("showHelpersLabel", true);
        SHOW_MODE_LABEL = b.comment("Show the companion mode (Defensive / Aggressive / Catching).")
                .define("showModeLabel", true);
        SHOW_MOVE_STYLE_LABEL = b.comment("Show the move style (Smart / Rotate / Move N only).")
                .define("showMoveStyleLabel", true);

        // Returns to the top level, so the two panel switches below sit outside the overlay
        // section.
        b.pop();

        // Each string passed to comment becomes its own comment line in the written config file.
        SHOW_OPPONENT_INFO = b.comment("Show Cobblemon's opponent panel (top right: name, level, status, HP) for wild Pokémon you're fighting:",
                "ones attacking you or your Pokémon, or that your Pokémon are chasing.")
                .define("showOpponentInfo", true);
        SHOW_OWN_INFO = b.comment("While a fight is on, show your own sent-out Pokémon in Cobblemon's battle panel (top left: name,",
                "level, status, HP).")
                .define("showOwnInfo", true);

        SPEC = b.build();
    }
}
