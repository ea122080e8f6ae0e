package com.telnevel.client;

import com.telnevel.compat.Compat;

import java.util.List;

import name.modid.client.CustomTooltipRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * The shared tooltip path for the mod's info screens. With Battle Extras the tooltip is drawn
 * by its custom renderer in the mod's theme colour; otherwise the stock tooltip is used.
 */
final class InfoTooltips {
    /** Dark slate tint. */
    private static final int THEME = 0xFF2E3A52;
    /**
     * Set once and never reset, so one failed call switches to stock tooltips for the rest of the
     * session.
     */
    private static boolean extrasFailed;

    private InfoTooltips() {}

    static void render(GuiGraphics g, List<Component> lines, int x, int y) {
        Minecraft mc = Minecraft.getInstance();
        if (Compat.BATTLE_EXTRAS && !extrasFailed) {
            try {
                // Offset 12 right and 12 up from the cursor; the stock path uses the raw position.
                CustomTooltipRenderer.renderTooltip(g, lines, x + 12, y - 12, THEME);
                return;
            } catch (LinkageError | RuntimeException e) {
                extrasFailed = true; // after one failure, always fall back to stock
            }
        }
        g.renderComponentTooltip(mc.font, lines, x, y);
    }
}
