// Stand-in for Minecraft 1.21.1's MobEffects: the effects used here (poison hurts, slowness slows, see LivingEntity).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = reg("slowness", false, 0x8BAFE0);
    public static final Holder<MobEffect> MOVEMENT_SPEED = reg("speed", true, 0x33EBFF);
    public static final Holder<MobEffect> POISON = reg("poison", false, 0x87A363);

    /**
     * Makes a holder outside any registry, unlike Minecraft, which registers each effect in
     * BuiltInRegistries.MOB_EFFECT.
     */
    private static Holder<MobEffect> reg(String name, boolean good, int color) {
        ResourceKey<MobEffect> key = new ResourceKey<>(ResourceLocation.withDefaultNamespace("mob_effect"),
                ResourceLocation.withDefaultNamespace(name));
        return new Holder.Reference<>(key, new MobEffect(good, color));
    }
    private MobEffects() {}
}
