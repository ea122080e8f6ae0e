// Stand-in for Minecraft 1.21.1's Player: game profile, inventory, abilities; picks up items it touches.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        gameProfile = profile;
        setUUID(profile.getId());
        setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        setYRot(yRot);
        movementSpeed = 0.1f;
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public boolean mayBuild() { return abilities.mayBuild; }
    /**
     * Always false in this stub; the real player answers from its game mode.
     */
    public boolean isCreative() { return false; }
    @Override public boolean isSpectator() { return false; }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    /**
     * Only generic kill damage gets past invulnerability here; the real player lets through every
     * damage type tagged to bypass invulnerability and also honours the fall, fire, drowning and
     * freeze damage game rules.
     */
    @Override protected boolean isInvulnerableTo(DamageSource source) {
        return abilities.invulnerable && !source.is(DamageTypes.GENERIC_KILL);
    }

    @Override public void tick() {
        super.tick();
        if (isAlive() && !isSpectator() && !level().isClientSide()) {
            for (ItemEntity item : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.5, 1.0), e -> true)) {
                item.playerTouch(this);
            }
        }
    }
}
