// Stand-in for Minecraft 1.21.1's ParticleTypes: the particle kinds used here.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleType<DustParticleOptions> DUST = new ParticleType<>("minecraft:dust");
    public static final SimpleParticleType SPLASH = new SimpleParticleType("minecraft:splash");

    private ParticleTypes() {}
}
