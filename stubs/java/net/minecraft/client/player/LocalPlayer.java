// Stand-in for Minecraft 1.21.1's LocalPlayer: the client's own player, mirroring the server player
// it logged in as (same id, UUID, profile and position).
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(Minecraft minecraft, Player serverPlayer) {
        this(serverPlayer);
    }

    public LocalPlayer(Player serverPlayer) {
        super(serverPlayer.level(), BlockPos.ZERO, serverPlayer.getYRot(), serverPlayer.getGameProfile());
        setId(serverPlayer.getId());
        setPos(serverPlayer.position());
    }
}
