// Stand-in for Cobblemon 1.6's ActiveClientBattlePokemon: an actor's active slot.
package com.cobblemon.mod.common.client.battle;

public class ActiveClientBattlePokemon {
    private final ClientBattleActor actor;
    private final ClientBattlePokemon battlePokemon;
    public ActiveClientBattlePokemon(ClientBattleActor actor, ClientBattlePokemon battlePokemon) { this.actor = actor; this.battlePokemon = battlePokemon; }
    public ClientBattleActor getActor() { return actor; }
    public ClientBattlePokemon getBattlePokemon() { return battlePokemon; }
}
