package com.telnevel.platform;

import com.telnevel.data.CompanionSettings;
import com.telnevel.data.ModAttachments;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Thin wrappers over the loader-specific (NeoForge) calls used by common code.
 */
public final class Platform {

    private Platform() {
    }

    /** Whether a mod is loaded. */
    public static boolean isModLoaded(String modId) {
        try {
            // get() is checked for null before use, so an unready mod list reads as not loaded.
            return ModList.get() != null && ModList.get().isLoaded(modId);
        } catch (RuntimeException e) {
            return false; // mod list not usable -> treated as "not present"
        }
    }

    /** Server -> client payload to one specific player. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    // ---- settings accessor ----

    public static CompanionSettings settings(Player player) {
        // The attachment supplies a value when the player has none stored.
        return player.getData(ModAttachments.SETTINGS);
    }

    public static void setSettings(Player player, CompanionSettings value) {
        player.setData(ModAttachments.SETTINGS, value);
    }

    // ---- persistent entity flags ----

    public static boolean hasFlag(Entity entity, String key) {
        // A key that was never set reads as false, so a missing flag and a false flag look the
        // same.
        return entity.getPersistentData().getBoolean(key);
    }

    /**
     * Flags can only be set to true here; nothing in this class clears them.
     */
    public static void setFlag(Entity entity, String key) {
        entity.getPersistentData().putBoolean(key, true);
    }

    /**
     * Whether this player may break this block: fires NeoForge's BreakEvent and
     * reports whether a listener canceled it.
     */
    public static boolean mayBreak(ServerPlayer player, BlockPos pos, BlockState state) {
        // The block is not broken here; the event is only posted to learn whether any listener
        // objects.
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(player.level(), pos, state, player);
        NeoForge.EVENT_BUS.post(event);
        return !event.isCanceled();
    }

}
