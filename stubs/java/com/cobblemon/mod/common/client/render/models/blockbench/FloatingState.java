// Stand-in for Cobblemon 1.6's FloatingState: the render state of a portrait (its aspects).
package com.cobblemon.mod.common.client.render.models.blockbench;

import java.util.*;

public class FloatingState {
    private Set<String> currentAspects = new HashSet<>();
    public Set<String> getCurrentAspects() { return currentAspects; }
    public void setCurrentAspects(Set<String> aspects) { currentAspects = aspects; }
}
