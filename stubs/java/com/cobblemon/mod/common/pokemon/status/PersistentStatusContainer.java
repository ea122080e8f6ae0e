// Stand-in for Cobblemon 1.6's PersistentStatusContainer: a Pokémon's status with its seconds left.
package com.cobblemon.mod.common.pokemon.status;

public class PersistentStatusContainer {
    private final PersistentStatus status;
    private int secondsLeft;

    public PersistentStatusContainer(PersistentStatus status, int secondsLeft) { this.status = status; this.secondsLeft = secondsLeft; }
    public PersistentStatusContainer(PersistentStatus status) { this(status, 0); }

    public PersistentStatus getStatus() { return status; }
    public String toString() { return status.toString(); }
}
