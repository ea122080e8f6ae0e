// Stand-in for Minecraft 1.21.1's AdvancementProgress: which criteria a player has met.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> remaining;

    public AdvancementProgress(Advancement advancement) { remaining = new LinkedHashSet<>(advancement.criteria()); }
    public boolean isDone() { return remaining.isEmpty(); }
    public boolean grantProgress(String criterion) { return remaining.remove(criterion); }
}
