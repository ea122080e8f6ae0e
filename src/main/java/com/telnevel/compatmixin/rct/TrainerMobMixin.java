package com.telnevel.compatmixin.rct;

import com.telnevel.compat.rct.RctCompat;
import com.gitlab.srcmc.rctmod.world.entities.TrainerMob;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Cancels RCT battle starts that {@link RctCompat#mayStartBattle()} doesn't allow, and on-sight
 * battles that {@link RctCompat#allowForcedBattles()} doesn't.
 */
@Mixin(value = TrainerMob.class, remap = false)
public abstract class TrainerMobMixin {

    /**
     * With require = 0, this hook is dropped if startBattleWith is absent, and RCT battle starts
     * are then never blocked.
     */
    @Inject(method = "startBattleWith", at = @At("HEAD"), cancellable = true, require = 0)
    private void telnevel$onlyWithR(Player player, CallbackInfo ci) {
        // Cancelling at HEAD means a disallowed start has no effect at all.
        if (!RctCompat.mayStartBattle()) ci.cancel();
    }

    /** A trainer that may not walk up and start battles on its own never forces one on sight. */
    @Inject(method = "getForceBattleChance", at = @At("HEAD"), cancellable = true, require = 0)
    private void telnevel$noForcedBattles(CallbackInfoReturnable<Float> cir) {
        if (!RctCompat.allowForcedBattles()) cir.setReturnValue(0f);
    }
}
