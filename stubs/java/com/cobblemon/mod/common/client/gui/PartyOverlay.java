// Stand-in for Cobblemon 1.6's PartyOverlay: whether the party overlay shows (GUI on, no screen open).
package com.cobblemon.mod.common.client.gui;

import net.minecraft.client.Minecraft;

public class PartyOverlay {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}
        public boolean canRender() {
            Minecraft mc = Minecraft.getInstance();
            return mc.player != null && !mc.options.hideGui && mc.screen == null;
        }
    }
}
