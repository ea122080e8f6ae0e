/*
 * Declares the mod's five key mappings, all built through ClientPlatform, and the ids of the two
 * HUD render layers. onClientTick has to run each client tick to drain queued presses. Three keys
 * send a CyclePayload of their kind, the field-move key sends the targeted block position in a
 * FieldMovePayload, and the battle-info key opens BattleInfoScreen locally. onLogout clears
 * ClientHud's cached payload and portrait state.
 */
package com.telnevel.client;

import com.telnevel.TelneVel;
import com.telnevel.net.CyclePayload;
import com.telnevel.net.FieldMovePayload;
import com.telnevel.platform.ClientPlatform;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.lwjgl.glfw.GLFW;

/**
 * Client-only wiring: the keybindings, the per-tick input poll, and the ids of
 * the HUD render layers.
 */
public final class ClientSetup {
    private static final String CATEGORY = "key.categories.telnevel";

    public static final KeyMapping CYCLE_MODE = ClientPlatform.keyMapping(
            "key.telnevel.cycle_mode", GLFW.GLFW_KEY_G, CATEGORY, false);
    public static final KeyMapping CYCLE_MOVE_STYLE = ClientPlatform.keyMapping(
            "key.telnevel.cycle_move_style", GLFW.GLFW_KEY_H, CATEGORY, false);
    public static final KeyMapping TOGGLE_HELPERS = ClientPlatform.keyMapping(
            "key.telnevel.toggle_helpers", GLFW.GLFW_KEY_J, CATEGORY, false);
    public static final KeyMapping FIELD_MOVE = ClientPlatform.keyMapping(
            "key.telnevel.field_move", GLFW.GLFW_KEY_V, CATEGORY, false);

    public static final KeyMapping BATTLE_INFO = ClientPlatform.keyMapping(
            "key.telnevel.battle_info", GLFW.GLFW_KEY_I, CATEGORY, true);

    public static final List<KeyMapping> KEYS = List.of(
            CYCLE_MODE, CYCLE_MOVE_STYLE, TOGGLE_HELPERS, FIELD_MOVE, BATTLE_INFO);

    /**
     * Layer ids live under the mod's namespace, for example telnevel:mode_label.
     */
    public static final ResourceLocation LABEL_LAYER =
            ResourceLocation.fromNamespaceAndPath(TelneVel.MOD_ID, "mode_label");
    public static final ResourceLocation OPPONENTS_LAYER =
            ResourceLocation.fromNamespaceAndPath(TelneVel.MOD_ID, "opponents");

    private ClientSetup() {
    }

    /** Polls the keybinds; each press of a server-side action sends one request. */
    public static void onClientTick() {
        // The while loop drains every queued click, so two presses within one tick send two
        // requests.
        while (CYCLE_MODE.consumeClick()) {
            ClientPlatform.sendToServer(new CyclePayload(CyclePayload.Kind.MODE));
        }
        while (CYCLE_MOVE_STYLE.consumeClick()) {
            ClientPlatform.sendToServer(new CyclePayload(CyclePayload.Kind.MOVE_STYLE));
        }
        while (TOGGLE_HELPERS.consumeClick()) {
            ClientPlatform.sendToServer(new CyclePayload(CyclePayload.Kind.HELPERS));
        }
        // The click is consumed even when the screen can't open, so the press is dropped, not
        // deferred until the tiles appear.
        while (BATTLE_INFO.consumeClick()) {
            // Only with no other screen open, and only while the tiles are showing.
            Minecraft mc = Minecraft.getInstance();
            if (mc.screen == null && ClientHud.tilesShowing()) {
                mc.setScreen(new BattleInfoScreen());
            }
        }
        while (FIELD_MOVE.consumeClick()) {
            // The pattern match also rejects a null hit result. Presses aimed at an entity or at
            // nothing send nothing.
            if (Minecraft.getInstance().hitResult instanceof BlockHitResult hit
                    && hit.getType() == HitResult.Type.BLOCK) {
                ClientPlatform.sendToServer(new FieldMovePayload(hit.getBlockPos()));
            }
        }
    }

    /** Drop the cached HUD state on disconnect. */
    public static void onLogout() {
        // Clearing here stops tiles from a previous server from showing after reconnecting.
        ClientHud.clear();
    }
}
