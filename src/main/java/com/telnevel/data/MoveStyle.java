package com.telnevel.data;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * What moves a companion may use in battle.
 * <p>
 * {@link #SLOT_1} … {@link #SLOT_4} refer to a fixed move slot (see {@link #slot()});
 * {@link #SMART} and {@link #ROTATE} have no fixed slot.
 */
public enum MoveStyle {
    SMART, ROTATE, SLOT_1, SLOT_2, SLOT_3, SLOT_4;

    public MoveStyle next() {
        return values()[(ordinal() + 1) % values().length];
    }

    /** Zero-based move slot, or -1 for styles without a fixed slot. */
    public int slot() {
        // Relies on the SLOT constants being declared last and in order: SLOT_1 gives 0, SLOT_4
        // gives 3, and SMART and ROTATE give -1.
        return ordinal() >= SLOT_1.ordinal() ? ordinal() - SLOT_1.ordinal() : -1;
    }

    public Component displayName() {
        if (slot() >= 0) {
            // The slot is shown one-based, so SLOT_3 appears as slot 3.
            return Component.translatable("telnevel.style.slot", slot() + 1)
                    .withStyle(ChatFormatting.GOLD);
        }
        return Component.translatable("telnevel.style." + name().toLowerCase())
                .withStyle(ChatFormatting.GOLD);
    }

    /**
     * Wraps any int like CompanionMode.byOrdinal: -1 gives SLOT_4.
     */
    public static MoveStyle byOrdinal(int ordinal) {
        return values()[Math.floorMod(ordinal, values().length)];
    }
}
