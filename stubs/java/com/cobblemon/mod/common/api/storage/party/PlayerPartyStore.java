// Stand-in for Cobblemon 1.6's PlayerPartyStore: a player's six party slots.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.*;

public class PlayerPartyStore implements Iterable<Pokemon> {
    private final UUID playerUUID;
    private final Pokemon[] slots = new Pokemon[6];

    public PlayerPartyStore(UUID playerUUID) { this.playerUUID = playerUUID; }

    public int size() { return slots.length; }
    public Pokemon get(int slot) { return slot >= 0 && slot < slots.length ? slots[slot] : null; }
    public Pokemon get(UUID uuid) {
        for (Pokemon p : slots) if (p != null && p.getUuid().equals(uuid)) return p;
        return null;
    }
    public int getPosition(Pokemon pokemon) { return Arrays.asList(slots).indexOf(pokemon); }
    /** Puts the Pokémon into the first free slot; false when the party is full. */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) if (slots[i] == null) { set(i, pokemon); return true; }
        return false;
    }
    /**
     * No packet or change event is sent when a slot changes, unlike Cobblemon's party store.
     */
    public void set(int slot, Pokemon pokemon) {
        if (slots[slot] != null) slots[slot].setStoreOwner(null);
        slots[slot] = pokemon;
        if (pokemon != null) pokemon.setStoreOwner(playerUUID);
    }
    public boolean remove(Pokemon pokemon) {
        int i = getPosition(pokemon);
        if (i < 0) return false;
        pokemon.recall();
        set(i, null);
        return true;
    }
    public List<Pokemon> toGappyList() { return Arrays.asList(slots.clone()); }
    /** Iterates the filled slots. */
    public Iterator<Pokemon> iterator() { return Arrays.stream(slots).filter(Objects::nonNull).iterator(); }
}
