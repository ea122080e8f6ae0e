package com.telnevel.combat;

import com.telnevel.config.CCConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

/**
 * Per-owner memory of entities threatening them. Entries expire after
 * {@code CCConfig.THREAT_MEMORY_SECONDS}; dead entities are dropped when the
 * list is read.
 */
public final class ThreatTracker {

    /** Weak-key maps so unloaded entities drop out by themselves. */
    private static final Map<UUID, Map<LivingEntity, Long>> THREATS = new HashMap<>();

    private ThreatTracker() {}

    public static void add(UUID owner, LivingEntity entity, long now) {
        // The cast to long happens before multiplying, so large values can't overflow int.
        // Example: 30 s gives 600 ticks.
        long ticks = (long) CCConfig.THREAT_MEMORY_SECONDS.get() * 20L;
        // Adding an entity that is already tracked refreshes its expiry.
        THREATS.computeIfAbsent(owner, k -> new WeakHashMap<>()).put(entity, now + ticks);
    }

    public static void remove(UUID owner, LivingEntity entity) {
        Map<LivingEntity, Long> m = THREATS.get(owner);
        if (m != null) m.remove(entity);
    }

    /** Expired and dead entries are swept on read. */
    public static List<LivingEntity> active(UUID owner, long now) {
        Map<LivingEntity, Long> m = THREATS.get(owner);
        if (m == null) return List.of();
        // An entry is still active on its exact expiry tick.
        m.entrySet().removeIf(e -> e.getValue() < now || !e.getKey().isAlive());
        // A copy is returned, so sweeping or weak-key removal can't change the caller's list.
        return new ArrayList<>(m.keySet());
    }

    public static void clear(UUID owner) {
        // The per-owner map lives until this is called.
        THREATS.remove(owner);
    }
}
