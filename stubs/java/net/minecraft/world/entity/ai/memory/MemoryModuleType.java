// Stand-in for Minecraft 1.21.1's MemoryModuleType: a typed key of a mob's brain memory.
package net.minecraft.world.entity.ai.memory;

import java.util.UUID;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.PositionTracker;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<WalkTarget> WALK_TARGET = new MemoryModuleType<>("walk_target");
    public static final MemoryModuleType<LivingEntity> ATTACK_TARGET = new MemoryModuleType<>("attack_target");
    public static final MemoryModuleType<LivingEntity> AVOID_TARGET = new MemoryModuleType<>("avoid_target");
    public static final MemoryModuleType<UUID> ANGRY_AT = new MemoryModuleType<>("angry_at");
    public static final MemoryModuleType<Boolean> IS_PANICKING = new MemoryModuleType<>("is_panicking");
    private final String name;

    /**
     * Takes only a name; the real type is built from an optional codec and named by its registry
     * entry.
     */
    public MemoryModuleType(String name) { this.name = name; }
    @Override public String toString() { return "minecraft:" + name; }
}
