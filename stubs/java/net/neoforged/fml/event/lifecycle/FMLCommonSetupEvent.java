// Stand-in for FML's FMLCommonSetupEvent: the common setup step, posted on the mod bus.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;

public class FMLCommonSetupEvent extends Event implements IModBusEvent {
    private final ModContainer container;

    public FMLCommonSetupEvent(ModContainer container) { this.container = container; }

    public ModContainer getContainer() { return container; }

    /** Work that must run on the main thread; the stand-in is single-threaded, so it runs now. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
