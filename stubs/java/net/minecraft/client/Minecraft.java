// Stand-in for Minecraft 1.21.1's Minecraft: the one client (player, level, screen, options, HUD),
// with host calls to press a key and render a frame into a recording GuiGraphics.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import java.util.List;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    /** The level the client sees (the host may hand it the integrated server's level). */
    public Level level;
    public Screen screen;
    public HitResult hitResult;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui;
    private final Window window = new Window(480, 270);
    private int mouseX;
    private int mouseY;
    private GuiGraphics lastFrame;

    public Minecraft() {
        instance = this;
        gui = new Gui(this);
    }

    public static Minecraft getInstance() {
        return instance == null ? new Minecraft() : instance;
    }

    public Window getWindow() { return window; }

    public DeltaTracker getTimer() { return DeltaTracker.ONE; }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** Host: a key press. The open screen gets it first; if unhandled, key mappings on it are clicked. */
    public void pressKey(int glfwKey) {
        if (screen != null && screen.keyPressed(glfwKey, 0, 0)) return;
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(glfwKey));
    }

    /** Host: one client tick (the open screen's tick; key mappings are polled by the mod's tick listener). */
    public void tick() {
        if (screen != null) screen.tick();
    }

    /** Host: where the mouse is, in GUI-scaled pixels. */
    public void setMouse(int x, int y) {
        mouseX = x;
        mouseY = y;
    }

    /** Host: draws one frame at the current mouse position and returns the texts drawn, in order. */
    public List<String> renderFrame() {
        return renderFrame(mouseX, mouseY).texts();
    }

    /** The GuiGraphics of the last frame drawn (what was drawn, with kinds and positions). */
    public GuiGraphics lastFrame() { return lastFrame; }

    /** Host: draws one frame (HUD layers, then the open screen) and returns what was drawn. */
    public GuiGraphics renderFrame(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics(this);
        DeltaTracker delta = getTimer();
        gui.render(g, delta);
        if (screen != null) screen.render(g, mouseX, mouseY, delta.getGameTimeDeltaPartialTick(false));
        lastFrame = g;
        return g;
    }
}
