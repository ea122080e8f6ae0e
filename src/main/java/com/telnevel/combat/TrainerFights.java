package com.telnevel.combat;

import com.telnevel.TelneVel;
import com.telnevel.config.CCConfig;
import com.telnevel.data.MoveStyle;
import com.telnevel.net.HudSync;
import com.telnevel.platform.Platform;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import kotlin.Unit;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.phys.Vec3;

/**
 * Wild-trainer battles played out in real time, Pokémon vs Pokémon. A trainer's Pokémon are spawned
 * beside the trainer one at a time and driven against the player's companions, the next switching in
 * as one faints.
 *
 * <p>A trainer's Pokémon carry the {@link #TAG} flag so the rest of the mod can recognise them.
 *
 * <p>Each fight advances via {@link #tick(MinecraftServer)}. Outcomes:
 * <ul>
 *   <li><b>Won</b>: all of the trainer's Pokémon fainted.</li>
 *   <li><b>Lost</b>: the player's party blacked out, the player died, or the player walked too far away.</li>
 *   <li><b>Cancelled</b>: the trainer was killed/despawned or left the player's level.</li>
 * </ul>
 *
 * <p>The trainer's Pokémon are cloned and healed at the start so they fight fresh.
 */
public final class TrainerFights {

    private TrainerFights() {}

    /** Flag put on a trainer's battling Pokémon. */
    public static final String TAG = "telnevel_trainer_mon";

    public enum Result { WON, LOST, CANCELLED }

    /** Callback fired when a fight ends. */
    public interface EndHandler { void ended(ServerPlayer player, Result result); }

    /** Ticks the next party mon waits before being dropped in — a little breathing room between send-outs. */
    private static final int SEND_OUT_DELAY = 40;
    /** How far (in blocks) the trainer's Pokémon looks for one of the player's companions to attack. */
    private static final double SEARCH_RANGE = 32.0;

    /**
     * One fight per player, keyed by UUID. The entry is removed when the fight finishes or when
     * the player is no longer on the server.
     */
    private static final Map<UUID, Fight> BY_PLAYER = new HashMap<>();
    /** Active trainer Pokémon → their fight, for the targeting filter and cleanup. Weakly-keyed so a
     *  trainer Pokémon is auto-evicted when its entity is GC'd. */
    private static final Map<PokemonEntity, Fight> BY_MON = new WeakHashMap<>();
    /** True only while {@link #sendOutNext} is sending out a trainer's Pokémon — the one window during which a
     *  trainer Pokémon being present is *intentional*, not a stray to clean up. */
    private static boolean spawning;

    /** Does {@code player} have a live trainer fight in progress? */
    public static boolean inFight(ServerPlayer player) {
        // A fight already marked over counts as no fight, so a new one can start.
        Fight f = BY_PLAYER.get(player.getUUID());
        return f != null && !f.over;
    }

    /** The trainer Pokémon {@code player} is currently fighting, or null. */
    public static PokemonEntity opponentFor(ServerPlayer player) {
        Fight f = BY_PLAYER.get(player.getUUID());
        return (f == null || f.over || f.active == null || !f.active.isAlive()) ? null : f.active;
    }

    /** Is this entity one of a wild trainer's battling Pokémon? Matches both {@linkplain #drives controlled}
     *  fights and any trainer Pokémon carrying the flag (so it is still recognised once a fight has ended). */
    public static boolean isTrainerPokemon(Entity e) {
        return e instanceof PokemonEntity pe
                && (BY_MON.containsKey(pe) || Platform.hasFlag(pe, TAG));
    }

    /** Is this a trainer Pokémon that's actively taking part in a live fight? */
    public static boolean drives(PokemonEntity pe) {
        return BY_MON.containsKey(pe);
    }

    /** The fight state of a trainer Pokémon, or null when it isn't in an active fight. */
    static CompanionState stateOf(PokemonEntity pe) {
        Fight f = BY_MON.get(pe);
        return f == null ? null : f.state;
    }

    /**
     * Start a real-time trainer fight for {@code player} against {@code trainer}, whose Pokémon are
     * {@code team}. No-op (returns false) if the player is already fighting or the team is empty. The
     * trainer's Pokémon are cloned and healed, and the first is dropped in shortly. {@code onEnd} fires on
     * win/loss/cancel.
     */
    public static boolean start(ServerPlayer player, LivingEntity trainer, List<Pokemon> team,
                                 EndHandler onEnd) {
        // Only one fight per player. The caller's onEnd is not registered when this returns false.
        if (inFight(player)) return false;

        Deque<Pokemon> copies = new ArrayDeque<>();
        for (Pokemon p : team) {
            // Null team slots are skipped. A team of only nulls gives an empty queue and returns
            // false below.
            if (p == null) continue;
            Pokemon copy = p.clone(true, player.registryAccess());
            copy.heal();
            // Trainer Pokémon can't be captured.
            PokemonProperties.Companion.parse("uncatchable").apply(copy);
            copies.add(copy);
        }
        // Nothing is registered on failure, so no end handler will ever fire for this call.
        if (copies.isEmpty()) return false;

        Fight f = new Fight(player.getUUID(), trainer, copies, onEnd);
        // The first send-out waits only 10 ticks. Later members wait the longer SEND_OUT_DELAY.
        f.nextSendAt = player.level().getGameTime() + 10;
        BY_PLAYER.put(player.getUUID(), f);
        debug("{} starts a real-time battle with {} ({} Pokémon)", player.getName().getString(),
                trainer.getName().getString(), copies.size());
        return true;
    }

    /** Force {@code player}'s fight to end with {@code result}. */
    public static void end(ServerPlayer player, Result result) {
        Fight f = BY_PLAYER.get(player.getUUID());
        if (f != null) finish(player, f, result);
    }

    private static void finish(ServerPlayer player, Fight f, Result result) {
        // Makes finishing idempotent, so onEnd fires at most once per fight.
        if (f.over) return;
        f.over = true;
        // Removed before the handler runs, so inFight is already false inside onEnd and the
        // handler may start a new fight.
        BY_PLAYER.remove(f.player);
        if (f.active != null) {
            BY_MON.remove(f.active);
            // Take the trainer's Pokémon off the field if it's still out.
            if (f.active.isAlive()) f.active.discard();
        }
        debug("{}'s battle with {} ended: {}", player.getName().getString(),
                f.trainer.getName().getString(), result);
        String key = switch (result) {
            case WON -> "telnevel.message.trainer_won";
            case LOST -> "telnevel.message.trainer_lost";
            case CANCELLED -> "telnevel.message.trainer_cancelled";
        };
        player.displayClientMessage(Component.translatable(key, f.trainer.getDisplayName()), true);
        // A failing handler is logged rather than thrown, so it can't abort the tick loop over the
        // other fights.
        try { f.onEnd.ended(player, result); }
        catch (RuntimeException ex) { TelneVel.LOGGER.error("Trainer battle end handler failed", ex); }
    }

    /** Advance every live fight. Called once per server tick. */
    public static void tick(MinecraftServer server) {
        if (BY_PLAYER.isEmpty()) return;
        // Iterates a snapshot because finish removes entries from BY_PLAYER mid-loop. Iterating
        // the map directly would throw ConcurrentModificationException.
        for (Fight f : new ArrayList<>(BY_PLAYER.values())) {
            ServerPlayer player = server.getPlayerList().getPlayer(f.player);
            if (player == null) { // player left the server
                // Dropped without finish, so neither a message nor onEnd is sent for a player who
                // left.
                BY_PLAYER.remove(f.player);
                if (f.active != null) {
                    BY_MON.remove(f.active);
                    f.active.discard();
                }
                continue;
            }
            tickFight(player, f);
        }
    }

    private static void tickFight(ServerPlayer player, Fight f) {
        long now = player.level().getGameTime();

        // Trainer gone → cancel.
        if (!f.trainer.isAlive() || f.trainer.isRemoved() || f.trainer.level() != player.level()) {
            finish(player, f, Result.CANCELLED);
            return;
        }
        double forfeit = CCConfig.TRAINER_FORFEIT_DISTANCE.get();
        // Compares squared distances. A forfeit distance of 48 is checked against 2304.
        if (!player.isAlive() || player.distanceToSqr(f.trainer) > forfeit * forfeit) {
            finish(player, f, Result.LOST);
            return;
        }

        // Player blacked out → loss.
        if (partyAllFainted(player)) {
            finish(player, f, Result.LOST);
            return;
        }

        // The active mon fainted/dissolved → clear it and queue the next one.
        if (f.active != null && (!f.active.isAlive() || f.active.isRemoved())) {
            BY_MON.remove(f.active);
            f.active = null;
            f.nextSendAt = now + SEND_OUT_DELAY;
        }

        // A win needs both no active mon and an empty queue. This branch returns, so nothing is
        // driven on a send-out tick.
        if (f.active == null) {
            if (f.remaining.isEmpty()) {
                finish(player, f, Result.WON);
            } else if (now >= f.nextSendAt) {
                sendOutNext(player, f);
            }
            return;
        }

        driveActive(player, f, now);
    }

    /** True when the player's party has at least one Pokémon and every one is fainted — the loss condition.
     *  An empty slot (null) doesn't count, so a sparse team only blacks out once all its members are down. */
    private static boolean partyAllFainted(ServerPlayer player) {
        // Stays false for a party with no Pokémon at all, so an empty party never counts as
        // blacked out.
        boolean any = false;
        for (Pokemon p : PlayerExtensionsKt.party(player)) {
            if (p == null) continue;
            any = true;
            if (!p.isFainted()) return false;
        }
        return any;
    }

    /** Spawn the trainer's next Pokémon beside the trainer, on the side facing the player. */
    private static void sendOutNext(ServerPlayer player, Fight f) {
        // Polled before spawning, so a member whose send-out fails is dropped and the next one is
        // tried.
        Pokemon next = f.remaining.poll();
        if (next == null) return;
        ServerLevel level = (ServerLevel) f.trainer.level();

        // Stage beside the trainer, biased toward the player (horizontally).
        Vec3 dir = player.position().subtract(f.trainer.position()).multiply(1, 0, 1);
        // A player within 0.01 blocks horizontally gives no usable direction, so the mon spawns on
        // the trainer. A player 3 blocks east puts it 2.5 blocks east.
        Vec3 pos = f.trainer.position().add(dir.lengthSqr() < 1e-4 ? Vec3.ZERO : dir.normalize().scale(2.5));

        // The window in which a trainer Pokémon being present is intentional; the flag
        // is set in the same call so the entity is never visible without it.
        spawning = true;
        PokemonEntity pe;
        try {
            pe = next.sendOut(level, pos, null, e -> {
                Platform.setFlag(e, TAG);
                return Unit.INSTANCE;
            });
        } finally {
            // Reset in finally so an exception from sendOut can't leave spawning true, which would
            // make isStray false for every mon.
            spawning = false;
        }
        if (pe == null) { // couldn't spawn — try the next member after a delay
            f.nextSendAt = level.getGameTime() + SEND_OUT_DELAY;
            return;
        }
        f.active = pe;
        BY_MON.put(pe, f);
        // The fight's state object is shared by all its mons, so the new one starts without the
        // previous mon's target.
        f.state.target = null;
        f.state.nextAttackTick = level.getGameTime() + 20; // brief beat before it acts
        player.displayClientMessage(Component.translatable("telnevel.message.trainer_sends",
                f.trainer.getDisplayName(), next.getDisplayName(false)), true);
        CompanionController.engageNow(player);
        debug("{} sends out {}", f.trainer.getName().getString(), next.getSpecies().getName());
    }

    /** Aim the trainer's active Pokémon at the nearest of the player's companions, and attack when ready. */
    private static void driveActive(ServerPlayer player, Fight f, long now) {
        PokemonEntity mon = f.active;
        HudSync.reportOpponent(player, mon); // keep the player's enemy HP bar filled in
        var brain = mon.getBrain();
        brain.eraseMemory(MemoryModuleType.AVOID_TARGET);   // don't flee the player's companions
        brain.eraseMemory(MemoryModuleType.IS_PANICKING);

        LivingEntity target = f.state.target;
        // Retargets when the old target is dead, in another level, not a Pokémon, or not this
        // player's companion. Per-target counters are reset with it.
        if (target == null || !target.isAlive() || target.level() != mon.level()
                || !(target instanceof PokemonEntity t) || CompanionController.companionOwner(t) != player) {
            target = nearestCompanion(player, mon);
            f.state.target = target;
            f.state.outOfReachTicks = 0;
            f.state.meleeBlockedUntil = 0;
        }
        // No companion in range: clear attack and walk memory so the mon stands and watches the
        // player.
        if (target == null) {
            brain.eraseMemory(MemoryModuleType.ATTACK_TARGET);
            brain.eraseMemory(MemoryModuleType.WALK_TARGET);
            mon.getLookControl().setLookAt(player, 30, 30);
            return;
        }

        var pick = MoveSelector.pick(mon, target, MoveStyle.SMART, f.state, now, 0f, !MoveExecutor.inContactRange(mon, target));
        boolean inRange = MoveExecutor.approach(mon, target, pick.move(), false, f.state, now);
        // Attacks only when in range, the move is ready and the post-send-out beat has passed. The
        // cooldown starts before the strike.
        if (inRange && pick.ready() && now >= f.state.nextAttackTick) {
            MoveExecutor.startCooldown(pick.move(), f.state, now);
            MoveExecutor.Outcome out = MoveExecutor.strike(mon, target, pick.move(), null, true, null);
            debug("{} (trainer) used {} on {}: {}", mon.getPokemon().getSpecies().getName(),
                    pick.move().id(), target.getName().getString(), out);
        }
    }

    private static PokemonEntity nearestCompanion(ServerPlayer player, PokemonEntity mon) {
        PokemonEntity best = null;
        // Starting at the squared range means only companions strictly closer than 32 blocks (1024
        // squared) qualify.
        double bestD = SEARCH_RANGE * SEARCH_RANGE;
        for (PokemonEntity c : CompanionController.companionsOf(player)) {
            double d = c.distanceToSqr(mon);
            if (d < bestD && c.level() == mon.level()) { bestD = d; best = c; }
        }
        return best;
    }

    /** True when {@code pe} is a trainer Pokémon that's <b>not</b> part of an active fight — i.e. a stray
     *  that should be removed. Mons present while a send-out is in progress ({@link #spawning}) are left alone. */
    public static boolean isStray(PokemonEntity pe) {
        // Always false while a send-out is in progress, covering the moment the flag is set before
        // the mon enters BY_MON.
        return !spawning && Platform.hasFlag(pe, TAG) && !BY_MON.containsKey(pe);
    }

    private static void debug(String fmt, Object... args) {
        if (CCConfig.DEBUG_LOGGING.get()) TelneVel.LOGGER.info("[CC-TRAINER] " + fmt, args);
    }

    /** One in-progress wild-trainer fight. */
    private static final class Fight {
        final UUID player;
        final LivingEntity trainer;
        final Deque<Pokemon> remaining;
        final EndHandler onEnd;
        /**
         * One state per fight, carried across each trainer mon sent out in turn.
         */
        final CompanionState state = new CompanionState();
        PokemonEntity active;
        /**
         * Game time at or after which the next member may be sent out.
         */
        long nextSendAt;
        boolean over;

        Fight(UUID player, LivingEntity trainer, Deque<Pokemon> remaining, EndHandler onEnd) {
            this.player = player;
            this.trainer = trainer;
            this.remaining = remaining;
            this.onEnd = onEnd;
        }
    }
}
