// Stand-in for Cobblemon 1.6's FormUpdatePacket: tells the client a Pokémon's form; its decode looks the
// Pokémon up on the client through a Function0 and fails when it is not known.
package com.cobblemon.mod.common.net.messages.client.pokemon.update;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.Pokemon;
import kotlin.jvm.functions.Function0;
import net.minecraft.network.RegistryFriendlyByteBuf;
import java.util.Locale;
import java.util.UUID;

public class FormUpdatePacket {
    public static final Companion Companion = new Companion();
    private final Function0<Pokemon> pokemon;
    private final String value;

    public FormUpdatePacket(Function0<Pokemon> pokemon, String value) { this.pokemon = pokemon; this.value = value; }

    public Function0<Pokemon> getPokemon() { return pokemon; }
    public String getValue() { return value; }

    public void encode(RegistryFriendlyByteBuf buffer) {
        UUID id = pokemon.invoke().getUuid();
        buffer.writeLong(id.getMostSignificantBits());
        buffer.writeLong(id.getLeastSignificantBits());
        buffer.writeUtf(value);
    }

    /** Client side: the form shows as an aspect on the Pokémon (the standard form adds none). */
    public void applyToPokemon() {
        if (!value.equalsIgnoreCase("normal")) pokemon.invoke().getAspects().add(value.toLowerCase(Locale.ROOT));
    }

    public static final class Companion {
        private Companion() {}

        public FormUpdatePacket decode(RegistryFriendlyByteBuf buffer) {
            UUID id = new UUID(buffer.readLong(), buffer.readLong());
            String form = buffer.readUtf();
            Function0<Pokemon> lookup = () -> CobblemonClient.INSTANCE.getStorage().getParty().findByUUID(id);
            Pokemon found = lookup.invoke();
            if (found == null) throw new IllegalStateException("Pokémon " + id + " is not known on the client");
            return new FormUpdatePacket(() -> found, form);
        }
    }
}
