package com.telnevel.fabric.mixin;

import com.telnevel.combat.CompanionEvents;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Two hooks vanilla offers no event for.
 *
 *  - {@code actuallyHurt}: the reduced damage amount is passed through
 *    {@link CompanionEvents#clampToFloor} before it is applied.
 *  - {@code dropAllDeathLoot}: the loot table drop is skipped when
 *    {@link CompanionEvents#cancelDrops} says so.
 */
@Mixin(class_1309.class)
public abstract class LivingEntityMixin {

    /**
     * The float returned by the targeted call is replaced with clampToFloor's result. Returning
     * damage unchanged leaves vanilla behaviour intact.
     */
    @ModifyExpressionValue(
            method = "method_6074(Lnet/minecraft/class_1282;F)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_1309;method_6036(Lnet/minecraft/class_1282;F)F"))
    private float telnevel$catchFloor(float damage, @Local(argsOnly = true) class_1282 source) {
        // The cast through Object is needed because the mixin class is not statically a subtype of
        // the target.
        return CompanionEvents.clampToFloor((class_1309) (Object) this, source, damage);
    }

    /**
     * Only this one call is skipped. The rest of the death-drop method still runs.
     */
    @WrapWithCondition(
            method = "method_6078(Lnet/minecraft/class_1282;)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_1309;method_16080(Lnet/minecraft/class_3218;Lnet/minecraft/class_1282;)V"))
    private boolean telnevel$noTrainerDrops(class_1309 self, class_3218 level, class_1282 source) {
        // false skips the loot table drop.
        return !CompanionEvents.cancelDrops(self);
    }
}
