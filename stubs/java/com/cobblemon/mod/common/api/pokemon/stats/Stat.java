// Stand-in for Cobblemon 1.6's Stat: a stat key (see Stats).
package com.cobblemon.mod.common.api.pokemon.stats;

public interface Stat {
    String getShowdownId();
}
