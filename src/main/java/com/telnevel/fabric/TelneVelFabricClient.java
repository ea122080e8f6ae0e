/*
 * Client entry point that connects the mod's client code to Fabric. It registers the configuration
 * screen, the key bindings in ClientSetup.KEYS, a HUD callback that draws the label and then the
 * opponent overlay, a receiver that passes HudPayload to ClientHud, a poll of ClientSetup at the
 * end of each client tick, and a reset on disconnect.
 */
package com.telnevel.fabric;

import com.telnevel.client.ClientHud;
import com.telnevel.client.ClientSetup;
import com.telnevel.net.HudPayload;

import fuzs.forgeconfigapiport.fabric.api.neoforge.v4.client.ConfigScreenFactoryRegistry;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

/** Client-side Fabric wiring: config screen, keybindings, HUD rendering, payload handling and tick polling. */
public final class TelneVelFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ConfigScreenFactoryRegistry.INSTANCE.register(
                "telnevel", ConfigurationScreen::new);

        // Each key in ClientSetup.KEYS is handed to Fabric, which adds it to the game's key
        // bindings.
        ClientSetup.KEYS.forEach(KeyBindingHelper::registerKeyBinding);
        // In-world overlay; skipped while the GUI is hidden (F1).
        HudRenderCallback.EVENT.register((graphics, delta) -> {
            if (class_310.method_1551().field_1690.field_1842) return;
            // The label is drawn before the opponents, so where the two overlap the opponent
            // overlay ends up on top.
            ClientHud.renderLabel(graphics, delta);
            ClientHud.renderOpponents(graphics, delta);
        });
        ClientPlayNetworking.registerGlobalReceiver(HudPayload.TYPE,
                (payload, ctx) -> ClientHud.handle(payload));
        // The client argument is discarded; onClientTick takes no parameters and runs once after
        // each client tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> ClientSetup.onClientTick());
        // Reset client-side state on disconnect.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientSetup.onLogout());
    }
}
