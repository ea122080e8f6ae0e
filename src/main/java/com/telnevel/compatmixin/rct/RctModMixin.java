package com.telnevel.compatmixin.rct;

import com.telnevel.compat.rct.RctCompat;
import com.gitlab.srcmc.rctmod.api.RCTMod;
import com.gitlab.srcmc.rctmod.world.entities.TrainerMob;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets RCT battles be realtime: If our fight can start we cancel RCT's
 * turn-based battle-invocation.
 */
@Mixin(value = RCTMod.class, remap = false)
public abstract class RctModMixin {

    /**
     * With require = 0, a missing makeBattle target does not fail loading. The hook is then
     * inactive and every RCT battle stays turn-based.
     */
    @Inject(method = "makeBattle", at = @At("HEAD"), cancellable = true, require = 0)
    private void telnevel$realtimeBattle(TrainerMob mob, Player player, CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value skips the rest of makeBattle and reports success to its caller.
        if (RctCompat.makeBattle(mob, player)) cir.setReturnValue(true); // cancel the turn-based start
    }
}
