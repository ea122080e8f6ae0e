// Stand-in for Cobblemon 1.6's BattleFormat.
package com.cobblemon.mod.common.battles;

public class BattleFormat {
    public static final Companion Companion = new Companion();
    private final String mod, battleType;
    public BattleFormat(String mod, String battleType) { this.mod = mod; this.battleType = battleType; }
    public String getBattleType() { return battleType; }

    public static final class Companion {
        /**
         * Only this singles format exists here, while Cobblemon defines several formats.
         */
        private final BattleFormat gen9Singles = new BattleFormat("cobblemon", "singles");
        private Companion() {}
        public BattleFormat getGEN_9_SINGLES() { return gen9Singles; }
    }
}
