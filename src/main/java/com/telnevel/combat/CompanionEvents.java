package com.telnevel.combat;

import com.telnevel.compat.Compat;
import com.telnevel.config.CCConfig;
import com.telnevel.net.HudSync;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Event hooks for companion combat: damage suppression, threat tracking, the catch floor,
 *  wild battle HP, and the per-tick dispatch of companions, wild and trainer Pokémon. */
public final class CompanionEvents {
    private CompanionEvents() {}

    /** The owner of a companion attacker, if any. */
    private static ServerPlayer ownerOfAttacker(DamageSource source) {
        return source.getEntity() instanceof PokemonEntity pe ? CompanionController.companionOwner(pe) : null;
    }

    /** Owner of a companion attacker, only when the catch floor applies to this victim. */
    private static ServerPlayer floorOwner(DamageSource source, LivingEntity victim) {
        ServerPlayer owner = ownerOfAttacker(source);
        return owner != null && CompanionController.floorAppliesFor(owner, victim) ? owner : null;
    }

    /** True for damage from a companion or a driven wild/trainer Pokémon that isn't one of our own move hits. */
    public static boolean suppressOtherDamage(LivingEntity victim, DamageSource source) {
        // Client-side calls never suppress anything. Hits made while MoveExecutor reports one of
        // our own strikes always pass, so computed move damage lands while every other hit from a
        // companion or driven Pokémon is blocked.
        if (victim.level().isClientSide() || MoveExecutor.isOurHit()) return false;
        return source.getEntity() instanceof PokemonEntity pe
                && (CompanionController.shouldSuppressOtherDamage(pe)
                || WildController.drives(pe) || TrainerFights.drives(pe));
    }

    /** Records whoever attacks an owner or its companions, and whatever an owner attacks, as threats. */
    public static void trackThreats(LivingEntity victim, DamageSource source) {
        if (victim.level().isClientSide()) return;
        long now = victim.level().getGameTime();
        LivingEntity attacker = source.getEntity() instanceof LivingEntity le ? le : null;
        // Self-damage and sourceless damage record nothing.
        if (attacker != null && attacker != victim) {
            if (attacker instanceof PokemonEntity ape && CompanionController.companionOwner(ape) != null) {
                return;   // our own side never provokes
            }
            ServerPlayer owner = victim instanceof PokemonEntity pe ? CompanionController.companionOwner(pe) : null;
            if (victim instanceof ServerPlayer player) {
                ThreatTracker.add(player.getUUID(), attacker, now);
            } else if (owner != null && attacker != owner) {
                ThreatTracker.add(owner.getUUID(), attacker, now);   // companion took a hit → call it for the owner
            }
            // Only victims that can ever be targeted become party threats, so hitting anything
            // else adds nothing.
            if (attacker instanceof ServerPlayer player && TargetRules.canEverTarget(victim)) {
                // What the owner attacks becomes a threat for the party too
                ThreatTracker.add(player.getUUID(), victim, now);
            }
        }
    }

    /** Caps a companion's damage so the victim stays at or above the catch floor. */
    public static float clampToFloor(LivingEntity victim, DamageSource source, float damage) {
        if (victim.level().isClientSide()) return damage;
        if (floorOwner(source, victim) == null) return damage;
        // Damage is cut to what the victim can lose above the floor. With 10 health and a floor of
        // 3, a 12-damage hit becomes 7. A victim already at or below the floor takes 0.
        float allowed = Math.max(0f, victim.getHealth() - TargetRules.floorHealth(victim));
        return Math.min(damage, allowed);
    }

    /** After damage lands: a struck wild Pokémon fights back, and its battle HP follows its entity health. */
    public static void afterDamage(LivingEntity victim, DamageSource source, float dealt) {
        wildFightsBack(victim, source, dealt);
        syncWildBattleHp(victim, source);
    }

    /** A wild Pokémon that took damage and is still alive turns on its attacker. */
    private static void wildFightsBack(LivingEntity victim, DamageSource source, float dealt) {
        if (!(victim instanceof PokemonEntity wild) || victim.level().isClientSide() || dealt <= 0) return;
        if (!TargetRules.isWildPokemon(wild) || wild.getHealth() <= 0f) return;
        if (source.getEntity() instanceof LivingEntity attacker) {
            WildController.provoke(wild, attacker, wild.level().getGameTime());
        }
    }

    /**
     * Mirrors a wild Pokémon's entity health onto its battle HP, but only for hits from companions
     * or players.
     */
    private static void syncWildBattleHp(LivingEntity entity, DamageSource source) {
        if (!(entity instanceof PokemonEntity victim)) return;
        if (victim.level().isClientSide() || !CCConfig.SYNC_WILD_BATTLE_HP.get()) return;
        if (!TargetRules.isWildPokemon(victim) || victim.getHealth() <= 0f) return;
        ServerPlayer floorOwner = floorOwner(source, victim);
        // Only hits from companions or players carry over to battle HP
        if (ownerOfAttacker(source) == null && !(source.getEntity() instanceof ServerPlayer)) return;
        Pokemon mon = victim.getPokemon();
        int maxHp = mon.getMaxHealth();
        // Battle HP scaled by the entity's remaining share. With max battle HP 40 and entity
        // health 5 of 20, the target is 10.
        int target = Math.round(maxHp * victim.getHealth() / victim.getMaxHealth());
        // Battle HP never drops below the catch floor when it applies, else below 1
        int minHp = floorOwner != null ? (int) Math.ceil(maxHp * CCConfig.CATCH_FLOOR.get()) : 1;
        // The sync never raises battle HP above its current value. The only exception is a current
        // value below minHp, which is lifted to minHp.
        int newHp = Math.max(minHp, Math.min(mon.getCurrentHealth(), target));
        if (newHp != mon.getCurrentHealth()) {
            mon.setCurrentHealth(newHp);
            CompanionController.keepHealthAfterSync(victim, victim.getHealth());
        }
    }

    /**
     * Balls tick on both sides. Pokémon tick only on the server. Owned ones tick as companions,
     * trainer ones are only checked for strays, and all others run both wild handlers.
     */
    public static void onEntityTick(Entity entity) {
        if (entity instanceof EmptyPokeBallEntity ball) {
            CompanionController.tickBall(ball);
        } else if (entity instanceof PokemonEntity pe && !pe.level().isClientSide()) {
            SecondaryEffects.tick(pe);
            if (pe.getOwnerUUID() != null) {
                CompanionController.tickCompanion(pe);
            } else if (TrainerFights.isTrainerPokemon(pe)) {
                // Stray trainer Pokémon are removed
                if (TrainerFights.isStray(pe)) pe.discard();
            } else {
                CompanionController.tickWild(pe);
                WildController.tick(pe);
            }
        }
    }

    public static void onDeath(LivingEntity entity, DamageSource source) {
        if (entity.level().isClientSide()) return;
        // This runs for every death and consumes the victim's contributor record, even when no
        // companion landed the kill.
        Experience.onDeath(entity);
        // Remember where a companion's kill dropped its loot
        if (source.getEntity() instanceof PokemonEntity killer
                && CompanionController.companionOwner(killer) != null) {
            HelperController.noteLoot(CompanionController.stateOf(killer),
                    entity.blockPosition(), entity.level().getGameTime());
        }
    }

    public static void onLeave(Entity entity) {
        // Only owned Pokémon leaving the level clear companion state.
        if (entity instanceof PokemonEntity pe && !entity.level().isClientSide() && pe.getOwnerUUID() != null) {
            CompanionController.onCompanionRemoved(pe);
        }
    }

    public static boolean cancelDrops(LivingEntity entity) {
        // Trainer-owned Pokémon drop nothing
        return TrainerFights.isTrainerPokemon(entity);
    }

    public static void onServerTick(MinecraftServer server) {
        MoveExecutor.tickPending();
        TrainerFights.tick(server);
        // Every 20 ticks, once per second at the normal 20 ticks per second.
        if (server.getTickCount() % 20 == 0) {
            Compat.everySecond(server);
        }
        // Every 5 ticks, four times per second at the normal rate.
        if (server.getTickCount() % 5 == 0) {
            HudSync.flush(server);
        }
    }

    public static void onLogout(Player player) {
        // Logging out counts as losing any running trainer fight
        if (player instanceof ServerPlayer sp) TrainerFights.end(sp, TrainerFights.Result.LOST);
        CompanionController.forgetOwner(player.getUUID());
        HudSync.forget(player.getUUID());
    }
}
