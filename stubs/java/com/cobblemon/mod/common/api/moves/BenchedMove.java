// Stand-in for Cobblemon 1.6's BenchedMove: a move the Pokémon knows but has not in its move set.
package com.cobblemon.mod.common.api.moves;

public class BenchedMove {
    private final MoveTemplate moveTemplate;
    private final int ppRaisedStages;
    public BenchedMove(MoveTemplate moveTemplate, int ppRaisedStages) { this.moveTemplate = moveTemplate; this.ppRaisedStages = ppRaisedStages; }
    public MoveTemplate getMoveTemplate() { return moveTemplate; }
}
