/*
 * Plays Cobblemon's action-effect animation for a move whose damage is worked out elsewhere. It
 * looks up an effect timeline under three keys in turn, then builds a MoLang runtime whose query
 * functions describe the user, the target and the outcome of the hit. It runs the effect and hands
 * back the set of holds that the effect filled. It returns null when animations are off, the move
 * has no template, no timeline matches, or the run throws.
 */
package com.telnevel.combat;

import com.bedrockk.molang.runtime.MoLangRuntime;
import com.bedrockk.molang.runtime.struct.QueryStruct;
import com.bedrockk.molang.runtime.value.DoubleValue;
import com.bedrockk.molang.runtime.value.StringValue;
import com.telnevel.TelneVel;
import com.telnevel.config.CCConfig;
import com.cobblemon.mod.common.api.molang.MoLangFunctions;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.animations.ActionEffectContext;
import com.cobblemon.mod.common.api.moves.animations.ActionEffectTimeline;
import com.cobblemon.mod.common.api.moves.animations.ActionEffects;
import com.cobblemon.mod.common.api.moves.animations.TargetsProvider;
import com.cobblemon.mod.common.api.moves.animations.UsersProvider;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Cobblemon's own per-move animations, played for strikes we compute ourselves. */
public final class MoveAnimations {
    private MoveAnimations() {}

    /** Runs the move's Cobblemon action effect and returns its holds, or {@code null} when
     *  animations are disabled or no effect could be played. */
    static Set<String> play(PokemonEntity user, LivingEntity target, MoveChoice move, boolean hit) {
        if (!CCConfig.COBBLEMON_ANIMATIONS.get()) return null;
        MoveTemplate template = move.template();
        if (template == null) return null;

        // Species-specific effect first, then the move's own, then Cobblemon's generic one
        Map<ResourceLocation, ActionEffectTimeline> effects = ActionEffects.INSTANCE.getActionEffects();
        // The key is the move name, an underscore and the user's showdown species id, so a species
        // can have its own version of a move.
        ActionEffectTimeline effect = effects.get(ResourceLocation.fromNamespaceAndPath(
                "cobblemon", template.getName() + "_" + user.getExposedSpecies().showdownId()));
        if (effect == null) effect = effects.get(ResourceLocation.fromNamespaceAndPath(
            "cobblemon", template.getName()));
        if (effect == null) effect = effects.get(ResourceLocation.fromNamespaceAndPath(
            "cobblemon", "generic_move"));
        // Null here means even Cobblemon's generic effect is not registered.
        if (effect == null) return null;

        try {
            // A new runtime is built for each call, because the query functions below capture this
            // call's user, target and hit flag.
            MoLangRuntime runtime = new MoLangRuntime();
            QueryStruct q = runtime.getEnvironment().query;
            MoLangFunctions.INSTANCE.addStandardFunctions(q);
            q.addFunction("user", p -> MoLangFunctions.INSTANCE.asMostSpecificMoLangValue(user));
            q.addFunction("target", p -> MoLangFunctions.INSTANCE.asMostSpecificMoLangValue(target));
            // "missed" is the inverse of hit, and "failed" is always false, so a strike is never
            // reported as failed.
            q.addFunction("missed", p -> new DoubleValue(!hit));
            q.addFunction("failed", p -> new DoubleValue(false));
            q.addFunction("hurt", p -> new DoubleValue(hit));
            q.addFunction("move", p -> template.getStruct());
            q.addFunction("instruction_id", p -> new StringValue("cobblemon:move"));
            List<Object> providers = new ArrayList<>(List.of(
                new UsersProvider(new Entity[]{user}),
                new TargetsProvider(new Entity[]{target})));
            // The running effect adds its holds to this set, and the set is returned to the
            // caller.
            Set<String> holds = new HashSet<>();
            ActionEffectContext context = new ActionEffectContext(
                effect, holds, providers, runtime, false, false, new ArrayList<>(), user.level());
            effect.run(context);
            return holds;
        } catch (RuntimeException e) {
            TelneVel.LOGGER.debug("Couldn't play Cobblemon animation for {}: {}",
                template.getName(), e.toString());
            return null;
        }
    }
}
