// Stand-in for Minecraft 1.21.1's ComponentSerialization: a component on the wire (contents,
// translation arguments, style, siblings; translations are resolved by the receiver).
package net.minecraft.network.chat;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * Writes components in its own binary layout, unlike Minecraft, whose trusted codec sends them as
 * NBT through the component codec; only literal and translatable contents, colour and the five
 * style flags are carried.
 */
public final class ComponentSerialization {
    private ComponentSerialization() {}

    public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC =
            StreamCodec.of(ComponentSerialization::write, ComponentSerialization::read);

    private static void write(FriendlyByteBuf buf, Component c) {
        MutableComponent m = c.plainCopy();
        buf.writeBoolean(m.getKey() != null);
        if (m.getKey() == null) {
            buf.writeUtf(m.text());
        } else {
            buf.writeUtf(m.getKey());
            buf.writeVarInt(m.args().length);
            for (Object a : m.args()) {
                if (a instanceof Component arg) { buf.writeByte(0); write(buf, arg); }
                else if (a instanceof Integer i) { buf.writeByte(1); buf.writeInt(i); }
                else { buf.writeByte(2); buf.writeUtf(String.valueOf(a)); }
            }
        }
        Style s = c.getStyle();
        buf.writeByte((s.color() != null ? 1 : 0) | (s.bold() ? 2 : 0) | (s.italic() ? 4 : 0)
                | (s.underlined() ? 8 : 0) | (s.strikethrough() ? 16 : 0) | (s.obfuscated() ? 32 : 0));
        if (s.color() != null) buf.writeInt(s.color());
        buf.writeCollection(c.getSiblings(), ComponentSerialization::write);
    }

    private static Component read(FriendlyByteBuf buf) {
        MutableComponent m;
        if (!buf.readBoolean()) {
            m = Component.literal(buf.readUtf());
        } else {
            String key = buf.readUtf();
            Object[] args = new Object[buf.readVarInt()];
            for (int i = 0; i < args.length; i++) {
                byte tag = buf.readByte();
                args[i] = tag == 0 ? read(buf) : tag == 1 ? (Object) buf.readInt() : buf.readUtf();
            }
            m = Component.translatable(key, args);
        }
        int f = buf.readByte();
        m.setStyle(new Style((f & 1) != 0 ? buf.readInt() : null, (f & 2) != 0, (f & 4) != 0, (f & 8) != 0,
                (f & 16) != 0, (f & 32) != 0));
        for (Component s : buf.readCollection(java.util.ArrayList::new, ComponentSerialization::read)) m.append(s);
        return m;
    }
}
