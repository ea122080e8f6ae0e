// Stand-in for Minecraft 1.21.1's DamageSources: factory of the common damage sources.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static final Map<ResourceKey<DamageType>, Holder<DamageType>> TYPES = new HashMap<>();

    public static Holder<DamageType> holder(ResourceKey<DamageType> key) {
        // Holders are made on demand in one static map shared by every instance, not read from the
        // level's registry as in Minecraft; each type gets the default exhaustion 0.1f, not
        // Minecraft's per-type value.
        return TYPES.computeIfAbsent(key, k -> new Holder.Reference<>(k, new DamageType(camel(k.location().getPath()))));
    }
    /**
     * Builds the message id from the key path, e.g. mob_attack gives mob and on_fire gives onFire.
     */
    private static String camel(String s) {
        StringBuilder b = new StringBuilder();
        for (String part : s.split("_")) b.append(b.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        return b.toString().replace("mobAttack", "mob").replace("playerAttack", "player");
    }
    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(holder(key)); }
    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(holder(key), direct, causing); }
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
    public DamageSource indirectMagic(Entity direct, Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }
    public DamageSource thrown(Entity projectile, Entity thrower) { return source(DamageTypes.THROWN, projectile, thrower); }
}
