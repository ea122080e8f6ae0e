// Stand-in for Cobblemon 1.6's ClientStorageManager: the party and the selected slot.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class ClientStorageManager {
    private final ClientParty party = new ClientParty();
    private int selectedSlot;

    public ClientParty getParty() { return party; }
    public int getSelectedSlot() { return selectedSlot; }
    public void setSelectedSlot(int slot) { selectedSlot = slot; }
    public Pokemon getSelectedPokemon() { return party.get(selectedSlot); }
}
