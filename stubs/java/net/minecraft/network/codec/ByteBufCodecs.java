// Stand-in for Minecraft 1.21.1's ByteBufCodecs: the basic stream codecs.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.VarInt;

/**
 * Only the boolean and VarInt codecs and list(); Minecraft's interface offers many more.
 */
public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);

    /** A VarInt count, then the elements. */
    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((buf, list) -> {
            VarInt.write(buf, list.size());
            for (V v : list) codec.encode(buf, v);
        }, buf -> {
            int n = VarInt.read(buf);
            List<V> out = new ArrayList<>(n);
            for (int i = 0; i < n; i++) out.add(codec.decode(buf));
            return out;
        });
    }
}
