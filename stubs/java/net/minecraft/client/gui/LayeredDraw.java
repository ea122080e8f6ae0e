// Stand-in for Minecraft 1.21.1's LayeredDraw: HUD layers drawn in order.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.client.DeltaTracker;

public class LayeredDraw {
    private final List<Layer> layers = new ArrayList<>();

    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics g, DeltaTracker delta);
    }

    public LayeredDraw add(Layer layer) {
        layers.add(layer);
        return this;
    }

    public LayeredDraw add(LayeredDraw inner, BooleanSupplier condition) {
        return add((g, d) -> { if (condition.getAsBoolean()) inner.render(g, d); });
    }

    /**
     * Each layer gets its own push and pop here, whereas Minecraft moves each later layer 200
     * further along z.
     */
    public void render(GuiGraphics g, DeltaTracker delta) {
        for (Layer layer : layers) {
            g.pose().pushPose();
            layer.render(g, delta);
            g.pose().popPose();
        }
    }
}
