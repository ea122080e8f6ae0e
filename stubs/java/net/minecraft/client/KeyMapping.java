// Stand-in for Minecraft 1.21.1's KeyMapping (with NeoForge's conflict context): a named key that
// counts clicks until the game consumes them.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final IKeyConflictContext context;
    private final InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.context = context;
        this.key = type.getOrCreate(keyCode);
        ALL.add(this);
    }

    /** A key press: every mapping on this key whose conflict context is active counts one click. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping m : ALL) if (m.key == key && m.context.isActive()) m.click();
    }

    /** One press of this mapping's key, counted until consumed. */
    public void click() { clickCount++; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean matches(int keysym, int scancode) {
        return key.getType() == InputConstants.Type.KEYSYM && key.getValue() == keysym;
    }

    public String getName() { return name; }
    public InputConstants.Key getKey() { return key; }
}
