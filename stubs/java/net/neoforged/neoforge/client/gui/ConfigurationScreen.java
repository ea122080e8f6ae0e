// Stand-in for NeoForge's ConfigurationScreen: a screen listing every config entry of a mod with its
// current value (or "not loaded"), one line each.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private final ModContainer container;
    private final Screen parent;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal(container.getModId() + " configuration"));
        this.container = container;
        this.parent = parent;
    }

    /** The lines the screen shows: a heading per config file, then "path = value" per entry. */
    public List<String> lines() {
        List<String> out = new ArrayList<>();
        for (ModConfig config : container.getConfigs()) {
            ModConfigSpec spec = config.getSpec();
            out.add(config.getType() + " (" + config.getFileName() + ")" + (spec.isLoaded() ? "" : " - not loaded"));
            for (ModConfigSpec.ConfigValue<?> v : spec.getValues())
                out.add("  " + v.getPath() + " = " + (spec.isLoaded() ? v.get() : v.getDefault() + " (default)"));
        }
        return out;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawString(font, title.getString(), 10, 5, 0xFFFFFF);
        int y = 20;
        for (String line : lines()) {
            g.drawString(font, line, 10, y, 0xE0E0E0);
            y += 10;
        }
    }

    @Override
    public void onClose() { Minecraft.getInstance().setScreen(parent); }
}
