// Stand-in for Minecraft 1.21.1's ParticleType: a particle kind by name.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final String name;

    public ParticleType(String name) { this.name = name; }
    public String name() { return name; }
    @Override public String toString() { return name; }
}
