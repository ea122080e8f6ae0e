// Stand-in for Cobblemon 1.6's SendOutPokemonPacket: send out (or recall) the party slot.
package com.cobblemon.mod.common.net.messages.server;

public class SendOutPokemonPacket {
    private final int slot;
    public SendOutPokemonPacket(int slot) { this.slot = slot; }
    public int getSlot() { return slot; }
}
