// Stand-in for Battle Extras' CustomTooltipRenderer: a tooltip in a theme colour (recorded as
// "styled_tooltip" lines).
package name.modid.client;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class CustomTooltipRenderer {
    private CustomTooltipRenderer() {}

    public static void renderTooltip(GuiGraphics g, List<Component> lines, int x, int y, int themeColor) {
        for (int i = 0; i < lines.size(); i++) g.note("styled_tooltip", lines.get(i).getString(), x, y + i * 10, themeColor);
    }
}
