/*
 * Checks that the battle HUD the server sends matches the fight. The scenario in Sync runs inside
 * the stub host. It reads the HUD from ClientHudTest.lastHud(), which changes only after flush()
 * has both built payloads on the server and delivered them to the client. It covers how opponents
 * are listed, capped and ordered, and how a duplicate send is skipped, health and status are
 * carried, and reports expire. The other two tests pin the byte layout and round trip of the
 * HudPayload and CyclePayload stream codecs.
 */
package com.telnevel.net;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.pokemon.status.Statuses;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.telnevel.client.ClientHudTest;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import java.util.List;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import org.junit.jupiter.api.Test;
import stubhost.Connection;
import stubhost.Host;
import stubhost.Launcher;

class HudSyncTest {
    public static class Sync {
        /**
         * Entity ids of the opponents in the last HUD the client received, in payload order.
         */
        static List<Integer> ids() { return ClientHudTest.lastHud().opponents().stream().map(HudPayload.Opponent::entityId).toList(); }

        /**
         * Both steps are needed: without the delivery the client keeps the previous payload and
         * lastHud() goes stale.
         */
        static void flush() { HudSync.flush(Host.server()); Connection.deliverToClient(); }

        public static void run() {
            PokemonEntity squirtle = ClientHudTest.fight("squirtle", 40);
            HudPayload h = ClientHudTest.lastHud();
            var o = h.opponents().get(0);
            var a = h.allies().get(0);
            // The wild opponent's tile carries an empty status and a max HP of 0, while the ally
            // tile below carries its real max HP of 62.
            assertEquals(List.of(squirtle.getId(), "cobblemon:squirtle", 40, "MALE", "", "Squirtle", 0),
                    List.of(o.entityId(), o.species(), o.level(), o.gender(), o.status(), o.name().getString(), o.maxHp()));
            assertEquals(List.of("cobblemon:charmander", 25, 62), List.of(a.species(), a.level(), a.maxHp()));

            var lvl = Host.level();
            PokemonEntity[] w = new PokemonEntity[3];
            // Three level-10 caterpies at x = -10, -13 and -16, each reported as an opponent of
            // the player.
            for (int i = 0; i < 3; i++) {
                w[i] = new PokemonEntity(lvl, Pokemon.of("caterpie", 10));
                w[i].setPos(-10 - 3 * i, 0, 0);
                lvl.addFreshEntity(w[i]);
                HudSync.reportOpponent(Host.player(), w[i]);
            }
            long t0 = lvl.getGameTime();
            // The test expects 0.335 for 0.3337, so the sent health is not the raw fraction.
            w[1].setHealth(w[1].getMaxHealth() * 0.3337f);
            w[2].setHealth(w[2].getMaxHealth() / 2);
            w[2].getPokemon().setCurrentHealth(8); // of 32: the lower fraction counts
            w[2].getPokemon().applyStatus(Statuses.BURN);
            // Counted before two flushes with no change between them, so only the first may add a
            // payload.
            int before = Host.clientPayloads().size();
            flush();
            flush();
            assertEquals(before + 1, Host.clientPayloads().size(), "an unchanged HUD is sent once");
            // Only three opponents are shown and later reports wait: w[2] is left out even though
            // it was reported.
            assertEquals(List.of(squirtle.getId(), w[0].getId(), w[1].getId()), ids());
            // A discarded entity frees its slot, and w[2] moves up into the third place.
            w[0].discard();
            flush();
            assertEquals(List.of(squirtle.getId(), w[1].getId(), w[2].getId()), ids());
            h = ClientHudTest.lastHud();
            assertEquals(0.335f, h.opponents().get(1).health());
            assertEquals(0.25f, h.opponents().get(2).health());
            assertEquals("cobblemon:burn", h.opponents().get(2).status());
            while (lvl.getGameTime() < t0 + 20) Host.tick();
            flush();
            assertEquals(3, ids().size());
            Host.tick();
            flush();
            assertEquals(List.of(squirtle.getId()), ids());
        }
    }

    @Test
    void hudFollowsTheFight() throws Throwable {
        // Passes the scenario by class name to the stub host launcher.
        Launcher.run(Sync.class.getName());
    }

    static RegistryFriendlyByteBuf buf() { return new RegistryFriendlyByteBuf(Unpooled.buffer()); }

    /**
     * Writes one Opponent by hand in the order the codec must follow: varint id, species, aspect
     * count and aspects, varint level, gender, status, name through the component codec, float
     * health, varint max HP.
     */
    static void tile(RegistryFriendlyByteBuf b, int id, String species, List<String> aspects, int level, String gender,
            String status, String name, float health, int maxHp) {
        b.writeVarInt(id);
        b.writeUtf(species);
        b.writeVarInt(aspects.size());
        aspects.forEach(b::writeUtf);
        b.writeVarInt(level);
        b.writeUtf(gender);
        b.writeUtf(status);
        ComponentSerialization.TRUSTED_STREAM_CODEC.encode(b, Component.literal(name));
        b.writeFloat(health);
        b.writeVarInt(maxHp);
    }

    static byte[] encode(HudPayload p) {
        var b = buf();
        HudPayload.STREAM_CODEC.encode(b, p);
        return ByteBufUtil.getBytes(b);
    }

    @Test
    void hudPayloadWireLayout() {
        var wire = buf();
        // The header holds the first three HudPayload arguments (2, 5, false). A varint list size
        // then comes before the opponent tile and before the ally tile.
        wire.writeVarInt(2).writeVarInt(5).writeBoolean(false);
        wire.writeVarInt(1);
        tile(wire, 7, "cobblemon:eevee", List.of("shiny", "alolan"), 12, "FEMALE", "cobblemon:burn", "Eve", 0.5f, 0);
        wire.writeVarInt(1);
        tile(wire, 9, "cobblemon:pikachu", List.of(), 30, "MALE", "", "Pika", 41f, 60);
        byte[] bytes = ByteBufUtil.getBytes(wire);
        var p = new HudPayload(2, 5, false,
                List.of(new HudPayload.Opponent(7, "cobblemon:eevee", List.of("shiny", "alolan"), 12, "FEMALE",
                        "cobblemon:burn", Component.literal("Eve"), 0.5f, 0)),
                List.of(new HudPayload.Opponent(9, "cobblemon:pikachu", List.of(), 30, "MALE", "", Component.literal("Pika"), 41f, 60)));
        // Byte equality pins the field order. The decode must then consume every byte, and
        // re-encoding what it read must give the same bytes.
        assertArrayEquals(bytes, encode(p));
        var in = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        HudPayload back = HudPayload.STREAM_CODEC.decode(in);
        assertEquals(0, in.readableBytes());
        assertArrayEquals(bytes, encode(back));
    }

    @Test
    void cyclePayloadWireValues() {
        int i = 0;
        // Kinds are written as varint ordinals 0, 1, 2 in this order, and each of them decodes
        // back.
        for (var k : List.of(CyclePayload.Kind.MODE, CyclePayload.Kind.MOVE_STYLE, CyclePayload.Kind.HELPERS)) {
            var b = buf();
            CyclePayload.STREAM_CODEC.encode(b, new CyclePayload(k));
            assertEquals(i++, b.readVarInt());
            assertEquals(k, CyclePayload.STREAM_CODEC.decode(buf().writeVarInt(i - 1)).kind());
        }
        // Out-of-range values wrap rather than fail: -1 gives the last kind and 3 gives the first.
        assertEquals(CyclePayload.Kind.HELPERS, CyclePayload.STREAM_CODEC.decode(buf().writeVarInt(-1)).kind());
        assertEquals(CyclePayload.Kind.MODE, CyclePayload.STREAM_CODEC.decode(buf().writeVarInt(3)).kind());
    }
}
