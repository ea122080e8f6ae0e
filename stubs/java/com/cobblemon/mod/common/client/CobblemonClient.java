// Stand-in for Cobblemon 1.6's CobblemonClient: client storage, current battle, battle overlay, pokedex.
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.gui.battle.BattleOverlay;
import com.cobblemon.mod.common.client.gui.pokedex.ClientPokedexManager;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;

public final class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();
    private final ClientStorageManager storage = new ClientStorageManager();
    private final BattleOverlay battleOverlay = new BattleOverlay();
    private final ClientPokedexManager clientPokedexData = new ClientPokedexManager();
    private ClientBattle battle;
    private CobblemonClient() {}

    public ClientStorageManager getStorage() { return storage; }
    public ClientBattle getBattle() { return battle; }
    public void setBattle(ClientBattle b) { battle = b; }
    public BattleOverlay getBattleOverlay() { return battleOverlay; }
    public ClientPokedexManager getClientPokedexData() { return clientPokedexData; }
}
