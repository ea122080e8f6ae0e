/*
 * Wires the client side. It registers the config screen and forwards key-mapping and GUI-layer
 * registration on the mod bus to ClientSetup and ClientHud. Each post-tick and logout event on the
 * game bus is sent on to ClientSetup.
 */
package com.telnevel.neoforge;

import com.telnevel.client.ClientHud;
import com.telnevel.client.ClientSetup;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

/** Client-only wiring: keybinds, HUD layers, the ticker, and the config screen. */
final class NeoForgeClient {
    private NeoForgeClient() {}

    static void init(IEventBus modBus, ModContainer container) {
        // ConfigurationScreen::new serves as the factory, so the mod's config button opens
        // NeoForge's screen built from the registered config specs.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        modBus.addListener((RegisterKeyMappingsEvent e) ->
                ClientSetup.KEYS.forEach(e::register));
        // Both layers are registered above all others in this order, so the opponents layer is
        // drawn over the label layer.
        modBus.addListener((RegisterGuiLayersEvent e) -> {
            e.registerAboveAll(ClientSetup.LABEL_LAYER, ClientHud::renderLabel);
            e.registerAboveAll(ClientSetup.OPPONENTS_LAYER, ClientHud::renderOpponents);
        });

        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> ClientSetup.onClientTick());
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> ClientSetup.onLogout());
    }
}
