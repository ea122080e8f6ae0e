// Stand-in for Cobblemon 1.6's ActionEffects: the action effects by id (cobblemon:<move>), and the
// clock that lets go of the holds an effect took once its ticks have passed.
package com.cobblemon.mod.common.api.moves.animations;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import java.util.*;

public final class ActionEffects {
    public static final ActionEffects INSTANCE = new ActionEffects();
    private final Map<ResourceLocation, ActionEffectTimeline> actionEffects = new HashMap<>();
    private record Pending(Level level, Set<String> holds, String hold, long releaseAt) {}
    private final List<Pending> pending = new ArrayList<>();

    private ActionEffects() {
        // Moves with a (stand-in) effect: a "effects" hold that is let go after the listed ticks.
        String[] moves = {"ember:8", "watergun:8", "thundershock:6", "vinewhip:6", "flamethrower:10",
                "thunderbolt:10", "tackle:4", "scratch:4", "quickattack:3", "sleeppowder:10", "thunderwave:8"};
        for (String m : moves) {
            String[] f = m.split(":");
            actionEffects.put(ResourceLocation.fromNamespaceAndPath("cobblemon", f[0]),
                    new ActionEffectTimeline("effects", Integer.parseInt(f[1])));
        }
    }

    public Map<ResourceLocation, ActionEffectTimeline> getActionEffects() { return actionEffects; }

    void hold(Level level, Set<String> holds, String hold, int ticks) {
        holds.add(hold);
        pending.add(new Pending(level, holds, hold, level.getGameTime() + ticks));
    }

    /** Releases the holds whose time has come in this level. */
    public void tick(Level level) {
        long now = level.getGameTime();
        pending.removeIf(p -> {
            if (p.level != level || now < p.releaseAt) return false;
            p.holds.remove(p.hold);
            return true;
        });
    }
}
