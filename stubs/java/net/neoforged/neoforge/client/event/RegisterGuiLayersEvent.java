// Stand-in for NeoForge's RegisterGuiLayersEvent: mod-bus event ordering HUD layers; the host then
// puts them into the Gui's layered draw.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> layers = new ArrayList<>();

    public void registerBelowAll(ResourceLocation id, LayeredDraw.Layer layer) { layers.add(0, Map.entry(id, layer)); }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) { layers.add(Map.entry(id, layer)); }

    /** The layers in drawing order, bottom first. */
    public List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> getLayers() { return layers; }
}
