// Stand-in for Cobblemon 1.6's EmptyPokeBallEntity: a thrown ball that moves by its velocity each tick,
// is never captured while flying, and on touching a wild Pokémon posts the hit and capture events
// (the stand-in's capture roll always breaks free) and disappears.
package com.cobblemon.mod.common.entity.pokeball;

import net.minecraft.world.entity.*;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokeball.PokeBallCaptureCalculatedEvent;
import com.cobblemon.mod.common.api.events.pokeball.ThrownPokeballHitEvent;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EmptyPokeBallEntity extends Entity {
    public enum CaptureState { NOT, HIT, FALL, SHAKE, CAPTURED, BROKEN_FREE }

    private Entity owner;
    private CaptureState captureState = CaptureState.NOT;
    private int flightTicks;

    public EmptyPokeBallEntity(EntityType<? extends EmptyPokeBallEntity> type, Level level) { super(type, level); }

    public EmptyPokeBallEntity(Level level, LivingEntity owner) {
        this(CobblemonEntities.EMPTY_POKEBALL, level);
        this.owner = owner;
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }

    public Entity getOwner() { return owner; }
    public CaptureState getCaptureState() { return captureState; }

    /** Throws the ball along the direction with the speed (blocks per tick). */
    public void shoot(double x, double y, double z, float speed) {
        setDeltaMovement(new Vec3(x, y, z).normalize().scale(speed));
    }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide() || captureState != CaptureState.NOT) return;
        Vec3 v = getDeltaMovement();
        setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
        for (PokemonEntity pe : level().getEntitiesOfClass(PokemonEntity.class, getBoundingBox().inflate(0.2),
                p -> p.isAlive() && p.getPokemon().isWild() && p.getBattleId() == null)) {
            ThrownPokeballHitEvent hit = CobblemonEvents.THROWN_POKEBALL_HIT.post(new ThrownPokeballHitEvent(this, pe));
            if (!hit.isCanceled()) {
                captureState = CaptureState.HIT;
                CobblemonEvents.POKE_BALL_CAPTURE_CALCULATED.post(new PokeBallCaptureCalculatedEvent(this, pe, false));
                captureState = CaptureState.BROKEN_FREE;
            }
            discard();
            return;
        }
        if (++flightTicks > 200) discard();
    }
}
