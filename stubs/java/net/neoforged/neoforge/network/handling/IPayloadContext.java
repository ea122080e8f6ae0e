// Stand-in for NeoForge's IPayloadContext: who sent a payload, and a way to run work on the main thread.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sender on the server; the client's own player on the client. */
    Player player();

    CompletableFuture<Void> enqueueWork(Runnable work);
}
