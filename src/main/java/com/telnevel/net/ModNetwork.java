/*
 * Server-side handlers for incoming payloads. Field moves go to HelperController, and challenges
 * go to Compat with the entity looked up in the player's current level. Cycle requests rewrite the
 * player's stored CompanionSettings, report the change on the action bar and trigger a HUD sync.
 */
package com.telnevel.net;

import com.telnevel.combat.CompanionController;
import com.telnevel.combat.HelperController;
import com.telnevel.compat.Compat;
import com.telnevel.data.CompanionSettings;
import com.telnevel.platform.Platform;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Routes received payloads to {@link CompanionController} / {@link HelperController}. */
public final class ModNetwork {

    public static final String VERSION = "1";

    private ModNetwork() {
    }

    public static void onFieldMove(ServerPlayer player, FieldMovePayload payload) {
        HelperController.requestFieldMove(player, payload.pos());
    }

    public static void onChallengeEntity(ServerPlayer player, ChallengeEntityPayload payload) {
        Compat.challengeEntity(
                player, player.level().getEntity(payload.entityId()), payload.selectedPokemon());
    }

    public static void onCycle(ServerPlayer player, CyclePayload payload) {
        CompanionSettings s = Platform.settings(player);
        Component message;
        // Each branch reassigns s from a with-call, and the result is stored once, after the
        // switch.
        switch (payload.kind()) {
            case MODE -> {
                s = s.withMode(s.mode().next());
                message = Component.translatable("telnevel.message.mode", s.mode().displayName());
            }
            case MOVE_STYLE -> {
                s = s.withMoveStyle(s.moveStyle().next());
                message = Component.translatable("telnevel.message.style", s.moveStyle().displayName());
            }
            // HELPERS lands here, so any kind other than MODE and MOVE_STYLE toggles helpers.
            default -> {
                s = s.withHelpers(!s.helpers());
                message = Component.translatable(
                        s.helpers() ? "telnevel.message.helpers_on" : "telnevel.message.helpers_off");
            }
        }
        Platform.setSettings(player, s);
        // Only a mode change notifies CompanionController. Style and helper changes are only
        // stored.
        if (payload.kind() == CyclePayload.Kind.MODE) {
            CompanionController.onModeChanged(player);
        }
        // true shows the message on the action bar instead of in chat.
        player.displayClientMessage(message, true);
        HudSync.flush(player.server); // show the new mode/helpers state immediately
    }
}
