/*
 * Injects into two of the server level's tick methods so that CompanionEvents.onEntityTick runs
 * right after an entity finishes its own update. The first hook covers entities ticked directly,
 * and the second covers passengers ticked through their vehicle, so riders also reach the
 * callback.
 */
package com.telnevel.fabric.mixin;

import com.telnevel.combat.CompanionEvents;

import net.minecraft.class_1297;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Entity tick hook without an entity tick event: calls {@link CompanionEvents#onEntityTick}
 * after an entity's tick and after a passenger's ride tick.
 */
@Mixin(class_3218.class)
public abstract class ServerLevelMixin {
    @Inject(method = "method_18762(Lnet/minecraft/class_1297;)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_1297;method_5773()V",
                    shift = At.Shift.AFTER))
    private void telnevel$afterTick(class_1297 entity, CallbackInfo ci) {
        CompanionEvents.onEntityTick(entity);
    }

    @Inject(method = "method_18763(Lnet/minecraft/class_1297;Lnet/minecraft/class_1297;)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_1297;method_5842()V",
                    shift = At.Shift.AFTER))
    private void telnevel$afterRideTick(class_1297 vehicle, class_1297 passenger, CallbackInfo ci) {
        // Only the passenger is passed on; the vehicle argument is not used here.
        CompanionEvents.onEntityTick(passenger);
    }
}
