// Stand-in for Cobblemon 1.6's ClientBattleSide: the actors of one side.
package com.cobblemon.mod.common.client.battle;

import java.util.*;

public class ClientBattleSide {
    private final List<ClientBattleActor> actors = new ArrayList<>();
    private ClientBattle battle;
    public List<ClientBattleActor> getActors() { return actors; }
    public void setBattle(ClientBattle b) { battle = b; }
}
