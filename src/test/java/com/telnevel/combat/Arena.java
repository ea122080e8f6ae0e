/*
 * Builds scenes for the combat tests. send puts a Pokémon into the world, as a party companion or
 * as a wild one, and put places any entity on the ground. The remaining helpers hit, change the
 * player's settings, read a companion's target and advance ticks while watching for health drops
 * or a condition.
 */
package com.telnevel.combat;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.telnevel.data.CompanionMode;
import com.telnevel.data.MoveStyle;
import com.telnevel.platform.Platform;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import stubhost.Host;

/** Scene helpers: the player's sent-out companion, wild Pokémon, zombies, settings, ticking. */
final class Arena {
    static PokemonEntity companion(String species, int level, double x, String... moves) {
        return send(true, species, level, x, moves);
    }
    static PokemonEntity wild(String species, int level, double x, String... moves) {
        return send(false, species, level, x, moves);
    }
    static PokemonEntity send(boolean party, String species, int level, double x, String... moves) {
        Pokemon mon = Pokemon.of(species, level);
        // Passing moves replaces the whole move set; with none given, the Pokémon keeps its own
        // moves.
        if (moves.length > 0) mon.getMoveSet().clear();
        for (String m : moves) mon.getMoveSet().add(Moves.getByName(m).create());
        // Only party members are added to the player's party, which is what makes a companion here
        // rather than a wild Pokémon.
        if (party) Cobblemon.INSTANCE.getStorage().getParty(Host.player()).add(mon);
        return mon.sendOut(Host.level(), new Vec3(x, 0, 0), null, null);
    }
    static <T extends Entity> T put(T e, double x, double z) {
        e.setPos(x, 0, z);
        Host.level().addFreshEntity(e);
        return e;
    }
    static Zombie zombie(double x, double z) { return put(new Zombie(Host.level()), x, z); }
    /** A plain hit of 1 by a mob or the player. */
    static boolean hit(LivingEntity by, LivingEntity victim) {
        var src = Host.level().damageSources();
        // Returns hurt's result, so a caller can assert that a hit was refused.
        return victim.hurt(by instanceof Player p ? src.playerAttack(p) : src.mobAttack(by), 1f);
    }
    static void settings(CompanionMode mode, MoveStyle style) {
        Platform.setSettings(Host.player(), Platform.settings(Host.player()).withMode(mode).withMoveStyle(style));
        // The controller is told after the stored settings change, so it sees the new mode.
        CompanionController.onModeChanged(Host.player());
    }
    static LivingEntity target(PokemonEntity pe) {
        CompanionState s = CompanionController.stateOf(pe);
        // Null when the companion has no state yet.
        return s == null ? null : s.target;
    }
    /** The game times at which t lost health, over at most max ticks or until it dies. */
    static List<Long> hitTimes(LivingEntity t, int max) {
        List<Long> hits = new ArrayList<>();
        // Health after each tick is compared with the value before it, and the game time is
        // recorded whenever it dropped.
        for (float last = t.getHealth(); t.isAlive() && max-- > 0; last = t.getHealth()) {
            Host.tick();
            if (t.getHealth() < last) hits.add(Host.level().getGameTime());
        }
        return hits;
    }
    /** Ticks until the condition holds; fails after max ticks. */
    static void until(BooleanSupplier done, int max, String what) {
        // The condition is checked before each tick, so one that already holds costs no tick. The
        // tick after the last check is never checked, so with max 1 the call fails unless the
        // condition holds at once.
        for (int t = 0; t < max; t++, Host.tick()) if (done.getAsBoolean()) return;
        throw new AssertionError("not within " + max + " ticks: " + what);
    }
}
