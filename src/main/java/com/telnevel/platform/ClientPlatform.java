package com.telnevel.platform;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side NeoForge helpers (the client counterpart of {@link Platform}).
 */
public final class ClientPlatform {

    private ClientPlatform() {}

    /** Client -> server payload. */
    public static void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    /** Key mapping that is active everywhere when {@code anywhere} is set, otherwise only in game. */
    public static KeyMapping keyMapping(String name, int key, String category, boolean anywhere) {
        // UNIVERSAL keeps the key active while a screen is open; IN_GAME limits it to play with no
        // screen.
        return new KeyMapping(
                name,
                anywhere ? KeyConflictContext.UNIVERSAL : KeyConflictContext.IN_GAME,
                InputConstants.Type.KEYSYM,
                key,
                category);
    }
}
