// Stand-in for Cobblemon 1.6's ActionEffectTimeline, run plainly: it takes a hold and lets go of it
// after its ticks (released by ActionEffects' clock on the level's game time).
package com.cobblemon.mod.common.api.moves.animations;

import java.util.concurrent.CompletableFuture;

public class ActionEffectTimeline {
    private final String hold;
    private final int ticks;
    private int runs;

    public ActionEffectTimeline(String hold, int ticks) { this.hold = hold; this.ticks = ticks; }

    public int getRuns() { return runs; }

    public CompletableFuture<kotlin.Unit> run(ActionEffectContext context) {
        runs++;
        if (ticks > 0 && context.getLevel() != null) ActionEffects.INSTANCE.hold(context.getLevel(), context.getHolds(), hold, ticks);
        return CompletableFuture.completedFuture(kotlin.Unit.INSTANCE);
    }
}
