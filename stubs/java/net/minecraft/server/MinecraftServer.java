// Stand-in for Minecraft 1.21.1's MinecraftServer: one overworld level, the player list, advancements, the tick
// loop (ServerTickEvent.Pre, every entity's tick, ServerTickEvent.Post) and spawn protection.
package net.minecraft.server;

import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private int tickCount;
    private int spawnProtectionRadius;

    public ServerLevel overworld() { return overworld; }
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    public PlayerList getPlayerList() { return playerList; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    public int getTickCount() { return tickCount; }
    public int getPlayerCount() { return playerList.getPlayerCount(); }
    public boolean isDedicatedServer() { return false; }

    public void tickServer(BooleanSupplier hasTime) {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTime, this));
        for (ServerLevel level : getAllLevels()) level.tick(hasTime);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTime, this));
    }
    /** Stand-in: one tick with time to spare. */
    public void tickServer() { tickServer(() -> true); }

    /** Stand-in for the server.properties setting (0 = off, the default here). */
    public void setSpawnProtectionRadius(int radius) { spawnProtectionRadius = radius; }
    /** Within the radius (square, around the level spawn) only operators may build. */
    public boolean isUnderSpawnProtection(ServerLevel level, BlockPos pos, Player player) {
        if (spawnProtectionRadius <= 0 || playerList.isOp(player.getGameProfile())) return false;
        BlockPos s = level.getSharedSpawnPos();
        return Math.max(Math.abs(pos.getX() - s.getX()), Math.abs(pos.getZ() - s.getZ())) <= spawnProtectionRadius;
    }
}
