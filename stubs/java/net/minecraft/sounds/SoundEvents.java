// Stand-in for Minecraft 1.21.1's SoundEvents: the sounds played here.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent ITEM_PICKUP = reg("entity.item.pickup");
    public static final SoundEvent CROP_PLANTED = reg("item.crop.plant");
    public static final SoundEvent FIRE_EXTINGUISH = reg("block.fire.extinguish");
    public static final SoundEvent SWEET_BERRY_BUSH_PICK_BERRIES = reg("block.sweet_berry_bush.pick_berries");
    public static final SoundEvent PLAYER_ATTACK_STRONG = reg("entity.player.attack.strong");
    public static final SoundEvent EVOKER_CAST_SPELL = reg("entity.evoker.cast_spell");
    public static final SoundEvent STONE_HIT = reg("block.stone.hit");
    public static final SoundEvent WOOD_HIT = reg("block.wood.hit");
    public static final SoundEvent GRASS_HIT = reg("block.grass.hit");
    public static final SoundEvent GRAVEL_HIT = reg("block.gravel.hit");
    public static final SoundEvent SAND_HIT = reg("block.sand.hit");

    /**
     * Only creates the event; Minecraft's SoundEvents also registers each one in the sound event
     * registry.
     */
    private static SoundEvent reg(String id) { return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(id)); }
    private SoundEvents() {}
}
