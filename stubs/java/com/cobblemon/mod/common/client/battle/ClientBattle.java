// Stand-in for Cobblemon 1.6's ClientBattle: a battle as the client sees it, with its two sides.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.battles.BattleFormat;
import java.util.UUID;

public class ClientBattle {
    private final UUID battleId;
    private final ClientBattleSide side1 = new ClientBattleSide(), side2 = new ClientBattleSide();

    public ClientBattle(UUID battleId, BattleFormat battleFormat) { this.battleId = battleId; }
    public UUID getBattleId() { return battleId; }
    public ClientBattleSide getSide1() { return side1; }
    public ClientBattleSide getSide2() { return side2; }
}
