package com.telnevel.combat;

import com.telnevel.config.CCConfig;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.experience.SidemodExperienceSource;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/** Knockout experience and EV yield for companions that helped defeat an entity. */
public final class Experience {
    private static final SidemodExperienceSource SOURCE = new SidemodExperienceSource("telnevel");

    /** Who hit what: target -> companion Pokémon UUID -> owner UUID at hit time. */
    private static final Map<LivingEntity, Map<UUID, UUID>> CONTRIBUTORS = new WeakHashMap<>();

    private Experience() {}

    static void recordHit(PokemonEntity attacker, LivingEntity target) {
        ServerPlayer owner = CompanionController.companionOwner(attacker);
        if (owner == null) return;
        // One entry per companion. Repeated hits don't stack, and a later hit replaces the owner
        // recorded earlier.
        CONTRIBUTORS.computeIfAbsent(target, k -> new HashMap<>())
            .put(attacker.getPokemon().getUuid(), owner.getUUID());
    }

    /** Every contributor still in its online owner's party and not fainted earns experience,
     *  and EV yield when the victim was a Pokémon. */
    public static void onDeath(LivingEntity victim) {
        // The record is removed before any checks, so it is consumed even when knockout XP is off.
        Map<UUID, UUID> contributors = CONTRIBUTORS.remove(victim);
        if (contributors == null || contributors.isEmpty() || !CCConfig.KNOCKOUT_XP.get()) return;
        MinecraftServer server = victim.getServer();
        if (server == null) return;
        for (Map.Entry<UUID, UUID> c : contributors.entrySet()) {
            // Rewards go to the owner recorded at hit time. If that owner is offline, that
            // companion gets nothing.
            ServerPlayer owner = server.getPlayerList().getPlayer(c.getValue());
            if (owner == null) continue;
            // A companion no longer in that owner's party is looked up as null and skipped.
            Pokemon mon = Cobblemon.INSTANCE.getStorage().getParty(owner).get(c.getKey());
            if (mon == null || mon.isFainted()) continue;
            int xp = (int) Math.round(experienceFor(mon, victim)
                    * CCConfig.KNOCKOUT_XP_MULTIPLIER.get());
            if (xp > 0) mon.addExperienceWithPlayer(owner, SOURCE, xp);
            if (victim instanceof PokemonEntity wild) {
                // EVs are granted even when the rounded experience came to 0.
                for (Map.Entry<Stat, Integer> ev : wild.getPokemon().getForm().getEvYield().entrySet()) {
                    if (ev.getValue() > 0) mon.getEvs().add(ev.getKey(), ev.getValue());
                }
            }
        }
    }

    /** Base yield weighted by the defeated level, damped by the fighter's level;
     *  non-Pokémon victims give experience by their max health. */
    private static double experienceFor(Pokemon mon, LivingEntity victim) {
        if (victim instanceof PokemonEntity wild) {
            Pokemon target = wild.getPokemon();
            FormData form = target.getForm();
            double base = Math.max(1, form.getBaseExperienceYield());
            double l = target.getLevel(), lp = mon.getLevel();
            // Base 64 at level 10 against a level 10 fighter gives 128 × (30/30)^2.5 + 1 = 129. A
            // lower-level fighter raises the ratio and earns more.
            return base * l / 5.0 * Math.pow((2 * l + 10) / (l + lp + 10), 2.5) + 1;
        }
        // There is no +1 here, so a low per-health rate can round to 0 experience, which is then
        // skipped.
        return victim.getMaxHealth() * CCConfig.MOB_XP_PER_HEALTH.get();
    }
}
