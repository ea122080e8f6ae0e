// Stand-in for Minecraft 1.21.1's DamageSource: a damage type with its causing and direct entity.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity;
    private final Entity directEntity;

    /**
     * Keeps no source position, whereas Minecraft's DamageSource also stores an optional Vec3
     * position and otherwise falls back to the direct entity's position.
     */
    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }
    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    public Entity getEntity() { return causingEntity; }
    public Entity getDirectEntity() { return directEntity; }
    public Holder<DamageType> typeHolder() { return type; }
    public DamageType type() { return type.value(); }
    public String getMsgId() { return type.value().msgId(); }
    public boolean is(ResourceKey<DamageType> key) { return type.unwrapKey().map(key::equals).orElse(false); }
    @Override public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
