// Stand-in for Minecraft 1.21.1's MobEffectInstance: an effect with duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }
    public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }
    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    /** Counts one tick down; false once it ran out. */
    public boolean tick() { return --duration > 0; }
    @Override public String toString() { return effect.unwrapKey().map(k -> k.location().getPath()).orElse("?") + " x" + (amplifier + 1) + ", " + duration; }
}
