/*
 * Mod entry point that NeoForge runs with the mod bus. It registers the server and client configs,
 * the attachment register, network and Cobblemon debug hooks, and the game-event handlers, and on
 * the client side it adds the client wiring.
 */
package com.telnevel.neoforge;

import com.telnevel.config.CCClientConfig;
import com.telnevel.config.CCConfig;
import com.telnevel.data.ModAttachments;
import com.telnevel.debug.DebugLogger;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

@Mod("telnevel")
public class TelneVelNeoForge {
    public TelneVelNeoForge(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.SERVER, CCConfig.SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, CCClientConfig.SPEC);
        ModAttachments.REGISTER.register(modBus);

        // Cobblemon's debug subscriptions are made at common setup instead of in the constructor.
        modBus.addListener((FMLCommonSetupEvent e) -> DebugLogger.subscribeCobblemonEvents());
        modBus.addListener(NeoForgeNetwork::register);
        NeoForge.EVENT_BUS.register(NeoForgeEvents.class);

        // Guards NeoForgeClient so client-only classes are loaded only on a physical client.
        if (FMLEnvironment.dist.isClient()) {
            NeoForgeClient.init(modBus, container);
        }
    }
}
