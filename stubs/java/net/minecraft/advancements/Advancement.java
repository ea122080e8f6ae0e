// Stand-in for Minecraft 1.21.1's Advancement: the criteria it needs (all of them).
package net.minecraft.advancements;

import java.util.List;

public record Advancement(List<String> criteria) {}
