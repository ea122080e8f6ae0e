// Stand-in for Minecraft 1.21.1's Component: text (literal or translatable) with a style and
// appended siblings; getString() resolves translations through Language.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    Style getStyle();
    List<Component> getSiblings();
    String getString();
    MutableComponent plainCopy();

    default MutableComponent copy() {
        MutableComponent c = plainCopy().setStyle(getStyle());
        for (Component s : getSiblings()) c.append(s.copy());
        return c;
    }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent empty() { return literal(""); }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
