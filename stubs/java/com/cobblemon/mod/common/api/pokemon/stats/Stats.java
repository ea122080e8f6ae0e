// Stand-in for Cobblemon 1.6's Stats: the six permanent stats.
package com.cobblemon.mod.common.api.pokemon.stats;

public enum Stats implements Stat {
    HP("hp"), ATTACK("atk"), DEFENCE("def"), SPECIAL_ATTACK("spa"), SPECIAL_DEFENCE("spd"), SPEED("spe");

    private final String id;
    Stats(String id) { this.id = id; }
    public String getShowdownId() { return id; }
}
