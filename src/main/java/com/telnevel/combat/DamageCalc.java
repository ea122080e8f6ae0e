package com.telnevel.combat;

import com.telnevel.config.CCConfig;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Type effectiveness, STAB, battle-formula damage for companion strikes, and a score for ranking moves. */
public final class DamageCalc {
    private DamageCalc() {}

    /** Type effectiveness of move vs target. Typeless moves (Struggle) ignore type charts. */
    public static float effectiveness(MoveChoice move, LivingEntity target) {
        if (move.typeless() || !(target instanceof PokemonEntity pe)) return 1f;
        return TypeChart.multiplier(move.type(), pe.getPokemon().getTypes());
    }

    /** STAB: 1.5× when the move shares a type with the caster. */
    public static float stab(MoveChoice move, Pokemon attacker) {
        if (move.typeless()) return 1f;
        for (ElementalType t : attacker.getTypes()) {
            // Types are compared by name, ignoring case, not by instance.
            if (t.getName().equalsIgnoreCase(move.type().getName())) return 1.5f;
        }
        return 1f;
    }

    public static float entityDamage(PokemonEntity attacker, LivingEntity target, MoveChoice move,
                                     double randomFactor) {
        Pokemon atk = attacker.getPokemon();
        int level = atk.getLevel();
        // Stats are floored at 1 so a zero stat can't zero the numerator or divide by zero.
        double a = Math.max(1, move.physical() ? atk.getAttack() : atk.getSpecialAttack());
        double d;
        if (target instanceof PokemonEntity tpe) {
            Pokemon def = tpe.getPokemon();
            d = Math.max(1, move.physical() ? def.getDefence() : def.getSpecialDefence());
        } else {
            // Non-Pokémon targets get a defence estimated from the attacker's level
            d = 1.6 * level + 5.0;
        }
        // At level 50, power 80, attack 100 and defence 100: 22 × 80 × 1 / 50 + 2 = 37.2.
        double base = (2.0 * level / 5.0 + 2.0) * move.power() * a / d / 50.0 + 2.0;
        double battleDamage = base * stab(move, atk) * effectiveness(move, target) * randomFactor;
        if (target instanceof PokemonEntity targetEntity) {
            // Battle damage as a share of the target's battle HP, applied to its entity health
            double maxHp = Math.max(1, targetEntity.getPokemon().getMaxHealth());
            // With 37.2 battle damage, 150 battle HP, 20 entity max health and a scale of 1, the
            // hit deals about 4.96.
            return (float) (battleDamage / maxHp * target.getMaxHealth() * CCConfig.POKEMON_DAMAGE_SCALE.get());
        }
        double scale = target instanceof Player ? CCConfig.WILD_PLAYER_DAMAGE_SCALE.get()
                : CCConfig.MOB_DAMAGE_SCALE.get();
        // Never less than 0.5, so every strike on a non-Pokémon does some damage.
        return (float) Math.max(0.5, battleDamage * scale);
    }

    /** Score in "power-like" units, for ranking. */
    public static double score(PokemonEntity attacker, LivingEntity target, MoveChoice move) {
        float eff = target == null ? 1f : effectiveness(move, target);
        // Power 90 at 85 accuracy scores 76.5 before STAB and effectiveness.
        return move.power() * (move.accuracy() / 100.0)
                * stab(move, attacker.getPokemon()) * eff;
    }
}
