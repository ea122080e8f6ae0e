// Stand-in for Minecraft 1.21.1's GuiGraphics: draws nothing, but records every string and
// tooltip line (resolved text, screen position after the pose, colour) so a run can print it.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import org.joml.Vector3f;

public class GuiGraphics {
    /** One drawn thing: kind is "text", "tooltip" or a caller's own kind. */
    public record Drawn(String kind, String text, int x, int y, int color) {
        @Override public String toString() { return kind + " @" + x + "," + y + ": " + text; }
    }

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public PoseStack pose() { return pose; }

    /** Everything recorded so far, in drawing order. */
    public List<Drawn> drawn() { return drawn; }

    /** The recorded texts alone. */
    public List<String> texts() { return drawn.stream().map(Drawn::text).toList(); }

    /** Records one entry at (x, y) transformed by the current pose. */
    public void note(String kind, String text, int x, int y, int color) {
        Vector3f p = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        drawn.add(new Drawn(kind, text, Math.round(p.x), Math.round(p.y), color));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        note("text", text, x, y, color);
        return x + font.width(text);
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }
    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        for (int i = 0; i < lines.size(); i++) note("tooltip", lines.get(i).getString(), x + 12, y - 12 + i * 10, 0xFFFFFF);
    }

    public void renderTooltip(Font font, Component line, int x, int y) {
        renderComponentTooltip(font, List.of(line), x, y);
    }
}
