// Stand-in for Minecraft 1.21.1's TamableAnimal: an animal that a player can own.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }
    @Override public UUID getOwnerUUID() { return ownerUUID; }
    public void setOwnerUUID(UUID owner) { ownerUUID = owner; }
    /**
     * Only the owner is recorded here; the real method also sets the tamed flag.
     */
    public void tame(Player player) { ownerUUID = player.getUUID(); }
    @Override public LivingEntity getOwner() {
        return ownerUUID != null && level().getEntity(ownerUUID) instanceof LivingEntity le ? le : null;
    }
}
