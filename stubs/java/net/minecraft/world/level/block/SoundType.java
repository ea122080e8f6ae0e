// Stand-in for Minecraft 1.21.1's SoundType: a block's sounds (the hit sound here).
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public record SoundType(SoundEvent getHitSound) {
    public static final SoundType STONE = new SoundType(SoundEvents.STONE_HIT);
    public static final SoundType WOOD = new SoundType(SoundEvents.WOOD_HIT);
    public static final SoundType GRASS = new SoundType(SoundEvents.GRASS_HIT);
    public static final SoundType GRAVEL = new SoundType(SoundEvents.GRAVEL_HIT);
    public static final SoundType SAND = new SoundType(SoundEvents.SAND_HIT);
}
