// Stand-in for Minecraft 1.21.1's Gui: the in-game HUD, which here is only the registered layers.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;

public class Gui {
    private final Minecraft minecraft;
    private final LayeredDraw layers = new LayeredDraw();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The HUD layers (NeoForge's registered layers are added here in order). */
    public LayeredDraw getLayers() { return layers; }

    public void render(GuiGraphics g, DeltaTracker delta) {
        layers.render(g, delta);
    }
}
