/*
 * Carries a request to challenge an entity, holding the entity's network id and the UUID of the
 * chosen party member. The codec writes the id as a VarInt and then the UUID, and reads them back
 * in the same order into the record constructor.
 */
package com.telnevel.net;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client -> server: challenge an entity, with the UUID of the selected party member.
 */
public record ChallengeEntityPayload(int entityId, UUID selectedPokemon) implements CustomPacketPayload {
    public static final Type<ChallengeEntityPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("telnevel", "challenge_entity"));
    /**
     * The order of the pairs sets the wire layout, so both sides must use the same order.
     */
    public static final StreamCodec<ByteBuf, ChallengeEntityPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ChallengeEntityPayload::entityId,
            UUIDUtil.STREAM_CODEC, ChallengeEntityPayload::selectedPokemon,
            ChallengeEntityPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
