package com.telnevel.compat;

import com.telnevel.TelneVel;
import com.telnevel.compat.msd.MegaCompat;
import com.telnevel.compat.rct.RctCompat;
import com.telnevel.config.CCConfig;
import com.telnevel.platform.Platform;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Central place to check for, and decide how to use, the optional Cobblemon addons. */
public final class Compat {

    /** Radical Cobblemon Trainers — NPC trainers, whose battles can run in real time. */
    public static final boolean RCT = loaded("rctmod");

    /** Mega Showdown — Mega Evolution. */
    public static final boolean MEGA_SHOWDOWN = loaded("mega_showdown");

    /** Cobblemon: Battle Extras. */
    public static final boolean BATTLE_EXTRAS =
            loaded("cobblemon_battle_extras") || loaded("cobblemon-battle-extras");

    private Compat() {}

    /**
     * Called during static initialisation, so each flag is fixed for the process lifetime.
     */
    private static boolean loaded(String modId) {
        return Platform.isModLoaded(modId);
    }

    /** Runs once per second. */
    public static void everySecond(MinecraftServer server) {
        if (!CCConfig.loaded()) return;
        if (MEGA_SHOWDOWN && CCConfig.MEGA_OUTSIDE_BATTLE.get()) {
            // A missing or mismatched optional class surfaces as a LinkageError. It is logged at
            // debug level, and the call is tried again next second.
            try {
                MegaCompat.tick(server);
            } catch (LinkageError | RuntimeException e) {
                TelneVel.LOGGER.debug("Mega Showdown integration failed: {}", e.toString());
            }
        }
    }

    /** Passes a player's challenge of an entity on to RCT for a real-time trainer battle. */
    public static void challengeEntity(ServerPlayer player, Entity target, UUID selected) {
        // A null target is ignored.
        if (!CCConfig.loaded() || target == null) return;
        // RctCompat is reached only when RCT is loaded and real-time trainer battles are enabled.
        if (RCT && CCConfig.REALTIME_TRAINER_BATTLES.get()) RctCompat.challenge(player, target, selected);
    }
}
