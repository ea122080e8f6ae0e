// Stand-in for Cobblemon 1.6's ActionEffectContext: what an action effect runs with (its holds, level).
package com.cobblemon.mod.common.api.moves.animations;

import com.bedrockk.molang.runtime.MoLangRuntime;
import net.minecraft.world.level.Level;
import java.util.*;

public class ActionEffectContext {
    private final Set<String> holds;
    private final Level level;

    public ActionEffectContext(ActionEffectTimeline actionEffect, Set<String> holds, List<Object> providers,
                               MoLangRuntime runtime, boolean canBeInterrupted, boolean interrupted,
                               List<?> currentKeyframes, Level level) {
        // Keeps only holds and level; Cobblemon's context also keeps the other arguments.
        this.holds = holds; this.level = level;
    }

    public Set<String> getHolds() { return holds; }
    public Level getLevel() { return level; }
}
