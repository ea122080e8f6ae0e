// Stand-in for Minecraft 1.21.1's MobEffect: a status effect kind.
package net.minecraft.world.effect;

public class MobEffect {
    private final boolean beneficial;
    private final int color;

    public MobEffect(boolean beneficial, int color) { this.beneficial = beneficial; this.color = color; }
    public int getColor() { return color; }
}
