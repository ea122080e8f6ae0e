package com.telnevel.net;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server -> client: state for the on-screen HUD — the current behaviour
 * mode/style, whether helpers are on, and the current opponents and allies.
 */
public record HudPayload(
        int mode, int moveStyle, boolean helpers,
        List<Opponent> opponents, List<Opponent> allies) implements CustomPacketPayload {

    /**
     * One HUD tile. For opponents the health is a 0..1 fraction and maxHp is 0.
     * For allies the health is the current HP out of maxHp.
     */
    public record Opponent(int entityId, String species, List<String> aspects, int level, String gender,
                           String status, Component name, float health, int maxHp) {
        /**
         * The writer and the reader must keep the same field order. One mismatch shifts every
         * later field.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Opponent> STREAM_CODEC = StreamCodec.of(
                (buf, o) -> {
                    buf.writeVarInt(o.entityId);
                    buf.writeUtf(o.species);
                    // Aspects go out as a count followed by that many strings. An empty list
                    // writes only a zero count.
                    buf.writeCollection(o.aspects, (b, a) -> b.writeUtf(a));
                    buf.writeVarInt(o.level);
                    buf.writeUtf(o.gender);
                    buf.writeUtf(o.status); // "" = no status
                    ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buf, o.name);
                    // For opponents this is a 0..1 fraction. For allies it is HP, and maxHp above
                    // 0 tells the two apart.
                    buf.writeFloat(o.health);
                    buf.writeVarInt(o.maxHp);
                },
                buf -> new Opponent(
                        buf.readVarInt(), buf.readUtf(),
                        buf.readCollection(ArrayList::new, b -> b.readUtf()),
                        buf.readVarInt(), buf.readUtf(), buf.readUtf(),
                        ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buf), buf.readFloat(), buf.readVarInt()));

        /** The species id as a resource location. */
        public ResourceLocation speciesId() {
            // Throws if species is not a valid resource location.
            return ResourceLocation.parse(species);
        }
    }

    /**
     * Each list goes out length-prefixed, with opponents before allies.
     */
    public static final Type<HudPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("telnevel", "hud"));
    // Buffers here are RegistryFriendlyByteBuf — Component payloads go through
    // the registry-aware codec.
    public static final StreamCodec<RegistryFriendlyByteBuf, HudPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, HudPayload::mode,
            ByteBufCodecs.VAR_INT, HudPayload::moveStyle,
            ByteBufCodecs.BOOL, HudPayload::helpers,
            Opponent.STREAM_CODEC.apply(ByteBufCodecs.list()), HudPayload::opponents,
            Opponent.STREAM_CODEC.apply(ByteBufCodecs.list()), HudPayload::allies,
            HudPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
