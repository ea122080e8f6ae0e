// Stand-in for Minecraft 1.21.1's FriendlyByteBuf: a netty heap buffer with VarInts, UTF-8 strings
// and collections. It holds its own bytes, starting with a copy of the source's readable bytes.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.function.IntFunction;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    /**
     * Minecraft's version wraps the source and shares its bytes and indexes, unlike this copy.
     */
    public FriendlyByteBuf(ByteBuf source) {
        super(UnpooledByteBufAllocator.DEFAULT, Math.max(256, source.readableBytes()), Integer.MAX_VALUE);
        writeBytes(source, source.readerIndex(), source.readableBytes());
    }

    public FriendlyByteBuf writeVarInt(int value) { VarInt.write(this, value); return this; }
    public int readVarInt() { return VarInt.read(this); }

    /**
     * Neither writeUtf nor readUtf caps the length here; Minecraft limits strings to 32767
     * characters and throws EncoderException or DecoderException past it.
     */
    public FriendlyByteBuf writeUtf(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length).writeBytes(bytes);
        return this;
    }

    public String readUtf() {
        int len = readVarInt();
        if (len < 0 || len > readableBytes()) throw new IllegalStateException("Bad string length " + len);
        String s = toString(readerIndex(), len, StandardCharsets.UTF_8);
        skipBytes(len);
        return s;
    }

    public <T> void writeCollection(Collection<T> items, StreamEncoder<? super FriendlyByteBuf, T> encoder) {
        writeVarInt(items.size());
        for (T t : items) encoder.encode(this, t);
    }

    public <T, C extends Collection<T>> C readCollection(IntFunction<C> factory, StreamDecoder<? super FriendlyByteBuf, T> decoder) {
        int n = readVarInt();
        C out = factory.apply(n);
        for (int i = 0; i < n; i++) out.add(decoder.decode(this));
        return out;
    }
}
