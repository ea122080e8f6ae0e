package com.telnevel.net;

import com.telnevel.combat.CompanionController;
import com.telnevel.data.CompanionSettings;
import com.telnevel.platform.Platform;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.status.PersistentStatusContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Tracks which Pokemon each player's companions are fighting and pushes a
 * {@link HudPayload} whenever the HUD state changes.
 *
 * <p>Entries fall out when they are not reported again in time or the entity dies.
 */
public final class HudSync {

    /** Forget an opponent this many ticks after it was last reported. */
    private static final long STALE_TICKS = 20L;
    /** At most this many tiles per list. */
    private static final int MAX_BARS = 3;

    /**
     * Keeps the entity plus the game tick of its latest report.
     */
    private record Seen(LivingEntity entity, long tick) {}

    /**
     * Keyed by player UUID, then entity id. Insertion order survives re-reports, so MAX_BARS keeps
     * the earliest-reported opponents that are still live.
     */
    private static final Map<UUID, Map<Integer, Seen>> OPPONENTS = new HashMap<>();
    /**
     * Records compare by value, so an unchanged HUD is not resent.
     */
    private static final Map<UUID, HudPayload> LAST_SENT = new HashMap<>();

    private HudSync() {
    }

    /** Note that this player's companions are currently fighting this Pokemon. */
    public static void reportOpponent(ServerPlayer owner, LivingEntity opponent) {
        if (!(opponent instanceof PokemonEntity)) return;
        // A later report for the same entity id only refreshes its tick.
        OPPONENTS.computeIfAbsent(owner.getUUID(), k -> new LinkedHashMap<>())
                .put(opponent.getId(), new Seen(opponent, opponent.level().getGameTime()));
    }

    /** Sync every player's HUD if anything changed. */
    public static void flush(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            long now = player.level().getGameTime();
            Map<Integer, Seen> seen = OPPONENTS.getOrDefault(player.getUUID(), Map.of());
            // An entry reported at tick 100 survives through tick 120 and is dropped at 121. It is
            // also dropped once the entity dies.
            seen.values().removeIf(entry -> now - entry.tick > STALE_TICKS || !entry.entity.isAlive());

            List<HudPayload.Opponent> opponents = new ArrayList<>();
            for (Seen s : seen.values()) {
                if (opponents.size() >= MAX_BARS) break;
                LivingEntity e = s.entity;
                // Take the lower of the entity health and the Pokemon's battle health.
                float health = e.getHealth() / e.getMaxHealth();
                // The max-health check keeps the battle ratio from dividing by zero.
                if (e instanceof PokemonEntity pe && pe.getPokemon().getMaxHealth() > 0) {
                    var mon = pe.getPokemon();
                    float battle = (float) mon.getCurrentHealth() / mon.getMaxHealth();
                    health = Math.min(health, battle);
                }
                health = Math.max(0f, Math.min(1f, health));
                // Quantize to steps of 1/200.
                health = Math.round(health * 200f) / 200f;
                if (e instanceof PokemonEntity pe) {
                    opponents.add(tile(pe, health, 0));
                }
            }

            // Only send allies while there are opponents.
            List<HudPayload.Opponent> allies = new ArrayList<>();
            if (!opponents.isEmpty()) {
                for (PokemonEntity pe : CompanionController.companionsOf(player)) {
                    if (allies.size() >= MAX_BARS) break;
                    Pokemon mon = pe.getPokemon();
                    // Entity health scaled to Pokemon HP, rounded up and clamped
                    // to the Pokemon's current HP.
                    int max = Math.max(1, mon.getMaxHealth());
                    // Example: entity 7/20 with max 45 gives 15.75, rounded up to 16. With current
                    // HP 12, the tile shows 12.
                    float fromEntity = (float) Math.ceil(pe.getHealth() / pe.getMaxHealth() * max);
                    float hp = Math.max(0f, Math.min(mon.getCurrentHealth(), fromEntity));
                    allies.add(tile(pe, hp, max));
                }
            }
            CompanionSettings s = CompanionController.settings(player);
            HudPayload payload = new HudPayload(s.mode().ordinal(), s.moveStyle().ordinal(),
                    s.helpers(), opponents, allies);
            // The first flush for a player always sends, since there is nothing stored yet.
            if (!Objects.equals(LAST_SENT.get(player.getUUID()), payload)) {
                LAST_SENT.put(player.getUUID(), payload);
                Platform.sendToPlayer(player, payload);
            }
        }
    }

    private static HudPayload.Opponent tile(PokemonEntity pe, float health, int maxHp) {
        var mon = pe.getPokemon();
        PersistentStatusContainer status = mon.getStatus();
        // An empty status string means no status, matching the HUD codec.
        return new HudPayload.Opponent(
                pe.getId(), mon.getSpecies().getResourceIdentifier().toString(),
                new ArrayList<>(mon.getAspects()), mon.getLevel(), mon.getGender().name(),
                status == null ? "" : status.getStatus().getName().toString(), mon.getDisplayName(false),
                health, maxHp);
    }

    /** Drop a player's entries. */
    public static void forget(UUID player) {
        // Both maps must be cleared, or a returning player could skip their first HUD send.
        OPPONENTS.remove(player);
        LAST_SENT.remove(player);
    }
}
