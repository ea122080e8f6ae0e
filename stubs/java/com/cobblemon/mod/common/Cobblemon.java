// Stand-in for Cobblemon 1.6's Cobblemon object: the storage manager.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();
    public static final String MODID = "cobblemon";
    private final PokemonStoreManager storage = new PokemonStoreManager();
    private Cobblemon() {}
    public PokemonStoreManager getStorage() { return storage; }
}
