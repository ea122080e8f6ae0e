/*
 * Wraps a single block position for a field-move request. It reuses BlockPos's own stream codec,
 * so the packet body is just the encoded position.
 */
package com.telnevel.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client -> server: request a field move at this block. */
public record FieldMovePayload(BlockPos pos) implements CustomPacketPayload {
    public static final Type<FieldMovePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("telnevel", "field_move"));
    /**
     * map converts between position and record: encoding writes pos(), and decoding calls the
     * constructor.
     */
    public static final StreamCodec<ByteBuf, FieldMovePayload> STREAM_CODEC =
            BlockPos.STREAM_CODEC.map(FieldMovePayload::new, FieldMovePayload::pos);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
