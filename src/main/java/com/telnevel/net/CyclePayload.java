/*
 * Carries one cycle request as a VarInt holding the ordinal of the requested Kind. The decoder
 * maps the integer back through Kind.values().
 */
package com.telnevel.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client -> server: cycle the behaviour mode or the move style, or toggle helpers. */
public record CyclePayload(Kind kind) implements CustomPacketPayload {

    /**
     * Ordinals are the wire encoding, so reordering or inserting constants changes what each sent
     * number means.
     */
    public enum Kind { MODE, MOVE_STYLE, HELPERS }

    public static final Type<CyclePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("telnevel", "cycle"));
    /**
     * floorMod wraps any integer onto a Kind, so out-of-range values still decode. With three
     * kinds, 4 becomes MOVE_STYLE and -1 becomes HELPERS.
     */
    public static final StreamCodec<ByteBuf, CyclePayload> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.map(
                    i -> new CyclePayload(Kind.values()[Math.floorMod(i, Kind.values().length)]),
                    p -> p.kind.ordinal());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
