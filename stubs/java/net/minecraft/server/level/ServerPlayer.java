// Stand-in for Minecraft 1.21.1's ServerPlayer: the server's player; game mode, advancements, permissions,
// and a record of the messages it was shown (chat and action bar).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    private PlayerAdvancements advancements = new PlayerAdvancements();
    /** What the player was shown, oldest first (stand-in record of the client's chat and action bar). */
    public final List<ShownMessage> shownMessages = new ArrayList<>();

    public record ShownMessage(Component message, boolean overlay) {
        @Override public String toString() { return (overlay ? "[action bar] " : "[chat] ") + message.getString(); }
    }

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0f, profile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public void displayClientMessage(Component message, boolean overlay) { shownMessages.add(new ShownMessage(message, overlay)); }
    /** The last message shown on the action bar, or null. */
    public Component lastActionBar() {
        for (int i = shownMessages.size() - 1; i >= 0; i--) if (shownMessages.get(i).overlay()) return shownMessages.get(i).message();
        return null;
    }
    public boolean setGameMode(GameType type) { return gameMode.changeGameModeForPlayer(type); }
    @Override public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
    public PlayerAdvancements getAdvancements() { return advancements; }
    public net.minecraft.core.RegistryAccess registryAccess() { return server.registryAccess(); }

    /** Takes over what a respawned player keeps: attachments that copy on death, inventory, mode, advancements. */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        copyAttachmentsFrom(old, !keepEverything);
        getInventory().replaceWith(old.getInventory());
        setGameMode(old.gameMode.getGameModeForPlayer());
        advancements = old.advancements;
        shownMessages.addAll(old.shownMessages);
        if (keepEverything) setHealth(old.getHealth());
    }
}
