package com.telnevel.combat;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;

import net.minecraft.network.chat.Component;

/** A move as companions use it: type, category, power, accuracy and its Cobblemon template. */
public record MoveChoice(
        String id,
        Component displayName,
        ElementalType type,
        boolean physical,
        double power,      // base power; moves reporting none get an estimate
        double accuracy,   // 0-100; moves reporting none count as 100
        boolean typeless,  // bypasses chart entirely (Struggle)
        MoveTemplate template  // Cobblemon move template, may be null
) {
    /** Power assumed for moves that report none. */
    private static final double VARIABLE_POWER_ESTIMATE = 60.0;

    public static MoveChoice of(Move move) {
        // Any power of 0 or less is replaced by the 60 estimate.
        double power = move.getPower() > 0 ? move.getPower() : VARIABLE_POWER_ESTIMATE;
        // Any accuracy of 0 or less counts as always hitting, at 100.
        double accuracy = move.getAccuracy() > 0 ? move.getAccuracy() : 100.0;
        // Only a category named "physical" counts as physical. Every other category, status
        // included, is treated as special.
        boolean physical = move.getDamageCategory().getName().equalsIgnoreCase("physical");
        return new MoveChoice(move.getName(), move.getDisplayName(), move.getType(),
                physical, power, accuracy, false, move.getTemplate());
    }

    /** Struggle: a typeless physical move of power 50. */
    public static MoveChoice struggle() {
        // Typeless, so effectiveness and STAB both stay at 1 for Struggle.
        return new MoveChoice("struggle", Component.translatable("telnevel.move.struggle"),
                ElementalTypes.get("normal"), true, 50, 100, true, Moves.getByName("struggle"));
    }

    /** Per-move cooldown in ticks: a base second plus more for stronger moves, times {@code scale}. */
    public int cooldownTicks(double scale) {
        // Power 80 at scale 1 gives 44 ticks. The 60 estimate gives 38.
        return (int) Math.round((20 + power * 0.3) * scale);
    }
}
