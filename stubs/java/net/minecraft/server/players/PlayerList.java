// Stand-in for Minecraft 1.21.1's PlayerList: the logged-in players, login/logout/respawn and operators.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return players; }
    public int getPlayerCount() { return players.size(); }
    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }
    /**
     * Stand-in login: the player joins its level and the list. The host (stubhost.Host) loads the saved
     * attachments and then posts PlayerLoggedInEvent itself.
     */
    public ServerPlayer placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addFreshEntity(player);
        return player;
    }
    /** Logs in a player with the given profile at the level's spawn. */
    public ServerPlayer placeNewPlayer(ServerLevel level, GameProfile profile) { return placeNewPlayer(new ServerPlayer(server, level, profile)); }
    /** Logs in the development player "Dev" (always the same UUID). */
    public ServerPlayer placeNewPlayer(ServerLevel level) {
        return placeNewPlayer(level, new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev"));
    }
    /** Logout: the player leaves its level and the list (the host posts PlayerLoggedOutEvent before). */
    public void remove(ServerPlayer player) {
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }
    /** A new player object for the same profile at the spawn point; the old one is discarded. */
    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
        players.remove(old);
        old.remove(Entity.RemovalReason.DISCARDED);
        ServerPlayer fresh = new ServerPlayer(server, old.serverLevel(), old.getGameProfile());
        fresh.restoreFrom(old, keepEverything);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepEverything));
        players.add(fresh);
        fresh.level().addFreshEntity(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }
    public void op(GameProfile profile) { ops.add(profile.getId()); }
    public boolean isOp(GameProfile profile) { return ops.contains(profile.getId()); }
}
