// Stand-in for Minecraft 1.21.1's Brain: a mob's memories (Mob.aiStep walks to WALK_TARGET).
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/**
 * Any memory type is stored, and none expires; the real Brain keeps only registered memory types
 * and can expire memories.
 */
public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    public <U> void setMemory(MemoryModuleType<U> type, U value) {
        if (value == null) memories.remove(type); else memories.put(type, value);
    }
    public <U> void setMemory(MemoryModuleType<U> type, Optional<? extends U> value) { setMemory(type, value.orElse(null)); }
    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) { return Optional.ofNullable((U) memories.get(type)); }
    public boolean hasMemoryValue(MemoryModuleType<?> type) { return memories.containsKey(type); }
    public <U> void eraseMemory(MemoryModuleType<U> type) { memories.remove(type); }
}
