package com.telnevel.combat;

import com.telnevel.data.MoveStyle;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;

/**
 * Picks the next move for a battler according to its move style.
 */
final class MoveSelector {
    /**
     * Ranged moves are preferred when the best ranged score is at least this
     * fraction of the best overall score.
     */
    private static final double RANGED_ACCEPTABLE = 0.5;

    private MoveSelector() {
    }

    /** The chosen move, whether it is off cooldown, and the rotate index to store afterwards. */
    record Pick(MoveChoice move, boolean ready, int rotateIndexAfter) {
    }

    /**
     * @param floorHealth non-zero ⇒ the target's HP should stay above this
     *                    value: a ready move that leaves it above is picked,
     *                    or else the ready move with the least damage.
     * @param preferRanged whether ranged moves should be favored (see
     *                    {@link #preferRanged}).
     */
    static Pick pick(PokemonEntity attacker, LivingEntity target, MoveStyle style,
                     CompanionState state, long now, float floorHealth, boolean preferRanged) {
        List<Move> moves = attacker.getPokemon().getMoveSet().getMoves();

        List<MoveChoice> usable = new ArrayList<>();
        for (Move m : moves) {
            // Status moves are recognised by their damage category name, in any letter case.
            if (m == null || m.getDamageCategory().getName().equalsIgnoreCase("status")) {
                continue;
            }
            MoveChoice c = MoveChoice.of(m);
            // Skip moves the target is immune to.
            if (target != null && DamageCalc.effectiveness(c, target) <= 0) {
                continue;
            }
            usable.add(c);
        }
        if (usable.isEmpty()) {
            // No damaging move is usable against this target: fall back to Struggle.
            MoveChoice s = MoveChoice.struggle();
            // Struggle keeps the rotate index unchanged.
            return new Pick(s, state.moveReady(s.id(), now), state.rotateIndex);
        }

        int slot = style.slot();
        // The slot indexes the raw move list, not the filtered usable list. It is ignored when out
        // of bounds or empty.
        if (slot >= 0 && slot < moves.size() && moves.get(slot) != null) {
            MoveChoice locked = MoveChoice.of(moves.get(slot));
            // Only honored while the locked slot's move is in the usable set.
            boolean lockedUsable = usable.stream().anyMatch(candidate -> candidate.id().equals(locked.id()));
            if (lockedUsable) {
                return new Pick(locked, state.moveReady(locked.id(), now), state.rotateIndex);
            }
        }

        if (style == MoveStyle.ROTATE) {
            for (int i = 0; i < usable.size(); i++) {
                // Stores idx + 1, which can equal usable.size(). The modulo here wraps it on the
                // next call, and it also absorbs a list that has since shrunk.
                int idx = (state.rotateIndex + i) % usable.size();
                MoveChoice c = usable.get(idx);
                if (state.moveReady(c.id(), now)) {
                    return new Pick(c, true, idx + 1);
                }
            }
            // All on cooldown: take the current slot anyway, marked not ready.
            MoveChoice c = usable.get(state.rotateIndex % usable.size());
            return new Pick(c, false, state.rotateIndex);
        }

        Comparator<MoveChoice> byScore = Comparator
                .comparingDouble((MoveChoice c) -> DamageCalc.score(attacker, target, c));
        List<MoveChoice> allReady = usable.stream()
                .filter(c -> state.moveReady(c.id(), now)).toList();
        // Only ready moves are narrowed to ranged. The fallback below still considers every usable
        // move.
        List<MoveChoice> ready = preferRanged
                ? preferRanged(attacker, target, allReady) : allReady;

        // HP floor: the best-scoring move that leaves the target above the
        // floor, else the least damaging ready move.
        if (floorHealth > 0 && target != null && !ready.isEmpty()) {
            // A headroom of 0 or less leaves only zero-damage moves as safe, so the least damaging
            // move is usually chosen.
            float headroom = target.getHealth() - floorHealth;
            Optional<MoveChoice> safe = ready.stream()
                    .filter(c -> DamageCalc.entityDamage(attacker, target, c,
                            0.925) <= headroom)
                    .max(byScore);
            return safe
                    .map(c -> new Pick(c, true, state.rotateIndex))
                    .orElseGet(() -> new Pick(ready.stream()
                            .min(Comparator.comparingDouble(c ->
                                    DamageCalc.entityDamage(attacker, target, c,
                                            0.925)))
                            .orElseThrow(), true, state.rotateIndex));
        }
        if (!ready.isEmpty()) {
            return new Pick(ready.stream().max(byScore).orElseThrow(), true, state.rotateIndex);
        }
        // Nothing is ready: the best-scoring move is returned as not ready, so the caller can wait
        // for it.
        MoveChoice c = usable.stream().max(byScore).orElseThrow();
        return new Pick(c, false, state.rotateIndex);
    }

    /**
     * The ready non-physical moves if their best score reaches
     * {@link #RANGED_ACCEPTABLE} of the best ready score; otherwise the
     * unchanged set.
     */
    private static List<MoveChoice> preferRanged(PokemonEntity attacker, LivingEntity target,
                                                 List<MoveChoice> ready) {
        List<MoveChoice> ranged = ready.stream().filter(c -> !c.physical()).toList();
        if (ranged.isEmpty()) {
            return ready;
        }
        double best = ready.stream().mapToDouble(c -> DamageCalc.score(attacker, target, c))
                .max().orElse(0.0);
        double bestRanged = ranged.stream().mapToDouble(c -> DamageCalc.score(attacker, target, c))
                .max().orElse(0.0);
        // Best overall 10 and best ranged 5 gives 5 ≥ 5, so only ranged moves are kept.
        return bestRanged >= best * RANGED_ACCEPTABLE ? ranged : ready;
    }
}
