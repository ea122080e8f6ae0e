package com.telnevel.debug;

import com.telnevel.TelneVel;
import com.telnevel.config.CCConfig;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Diagnostic logging, gated by {@link CCConfig#DEBUG_LOGGING}.
 * <p>
 * Two levels:
 * <ol>
 *   <li>Server-side damage events where a Pokémon is the victim or the source, including
 *       whether the incoming event was cancelled.</li>
 *   <li>Cobblemon's thrown-pokéball hit and capture-calculated events.</li>
 * </ol>
 */
public final class DebugLogger {

    private DebugLogger() {}

    private static boolean on() {
        // loaded() is checked first so events firing before the server config loads never read
        // DEBUG_LOGGING.
        return CCConfig.loaded() && CCConfig.DEBUG_LOGGING.get();
    }

    private static void log(String fmt, Object... args) {
        // fmt uses the logger's {} placeholders, not String.format specifiers.
        TelneVel.LOGGER.info("[CC-DBG] " + fmt, args);
    }

    private static boolean involvesPokemon(LivingEntity victim, DamageSource s) {
        return victim instanceof PokemonEntity
                || s.getEntity() instanceof PokemonEntity
                || s.getDirectEntity() instanceof PokemonEntity;
    }

    private static String src(DamageSource s) {
        // Uses the damage type's registry key when it has one, otherwise the message id.
        String type = s.typeHolder().unwrapKey()
                .map(k -> k.location().toString())
                .orElse(s.getMsgId());
        return "type=" + type
                + " entity=" + ent(s.getEntity())
                + " direct=" + ent(s.getDirectEntity());
    }

    private static String ent(Entity e) {
        // The source entity is null for environmental damage such as falling or fire.
        if (e == null) return "null";
        if (e instanceof PokemonEntity pe) {
            var p = pe.getPokemon();
            // Logs both entity health and the Pokémon's own health, since the two are tracked
            // separately and can differ.
            return String.format("Pokemon[%s#%d Lv%d %s ent=%.1f/%.1f mon=%d/%d battle=%s]",
                    p.getSpecies().getName(),
                    pe.getId(),
                    p.getLevel(),
                    p.isWild() ? "WILD" : "owned",
                    pe.getHealth(), pe.getMaxHealth(),
                    p.getCurrentHealth(), p.getMaxHealth(),
                    pe.getBattleId());
        }
        if (e instanceof LivingEntity le) {
            return String.format("%s#%d[%.1f/%.1f]",
                    e.getType().toShortString(), e.getId(),
                    le.getHealth(), le.getMaxHealth());
        }
        return e.getType().toShortString() + "#" + e.getId();
    }

    // ── Level 1: raw Minecraft damage events ─────────────────────────────────

    /** Called at LOWEST priority so every other handler has already run. */
    public static void onIncoming(LivingEntity victim, DamageSource source, float amount, boolean cancelled) {
        // Client-side events are skipped so each hit is logged once, by the server.
        if (victim.level().isClientSide()) return;
        if (!on() || !involvesPokemon(victim, source)) return;
        log("Incoming victim={} amount={} cancelled={} {}",
                ent(victim), amount, cancelled, src(source));
    }

    public static void onPost(LivingEntity victim, DamageSource source, float dealt) {
        if (victim.level().isClientSide()) return;
        if (!on() || !involvesPokemon(victim, source)) return;
        log("Dealt victim={} dealt={} {}", ent(victim), dealt, src(source));
    }

    // ── Level 2: Cobblemon dispatch-level events ─────────────────────────────

    /**
     * Subscribes to Cobblemon's pokéball hit and capture events at LOWEST priority, so the
     * logged state is the one left after other subscribers ran.
     */
    public static void subscribeCobblemonEvents() {

        // LOWEST priority means the logged cancellation state reflects every other subscriber's
        // decision.
        CobblemonEvents.THROWN_POKEBALL_HIT.subscribe(Priority.LOWEST, ev -> {
            if (!on()) return;
            log("PokeballHit target={} cancelled={}", ent(ev.getPokemon()), ev.isCanceled());
        });

        CobblemonEvents.POKE_BALL_CAPTURE_CALCULATED.subscribe(Priority.LOWEST, ev -> {
            if (!on()) return;
            log("CaptureCalculated target={} result={}",
                    ent(ev.getPokemonEntity()), ev.getCaptureResult());
        });
    }

}
