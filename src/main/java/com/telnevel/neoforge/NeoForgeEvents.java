/*
 * Binds game events on the NeoForge bus to CompanionEvents, passing on the entity, damage source
 * or amount. Incoming damage goes through two stages: a HIGHEST-priority handler cancels it when
 * the combat layer asks, and a LOWEST one logs it and tracks threats only if it was not cancelled.
 * The final amount is clamped before damage applies and reported afterwards. Drops and experience
 * orbs are cancelled under the same check, and ticks, deaths, level leaves and logouts are
 * forwarded.
 */
package com.telnevel.neoforge;

import com.telnevel.combat.CompanionEvents;
import com.telnevel.debug.DebugLogger;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Every game-event hook, forwarded to {@link CompanionEvents}. */
public final class NeoForgeEvents {
    private NeoForgeEvents() {}

    // Runs first and cancels the damage whenever the combat layer says it must be suppressed.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void suppressOtherDamage(LivingIncomingDamageEvent e) {
        // Cancelling at HIGHEST priority keeps lower-priority handlers from acting on suppressed
        // damage unless they opt into cancelled events.
        if (CompanionEvents.suppressOtherDamage(e.getEntity(), e.getSource())) e.setCanceled(true);
    }

    // receiveCanceled lets the debug log see events cancelled earlier in the chain;
    // threats are only tracked for events that went through.
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void trackThreats(LivingIncomingDamageEvent e) {
        DebugLogger.onIncoming(e.getEntity(), e.getSource(), e.getAmount(), e.isCanceled());
        if (!e.isCanceled()) CompanionEvents.trackThreats(e.getEntity(), e.getSource());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void clampToFloor(LivingDamageEvent.Pre e) {
        // LOWEST priority lets the clamp see the amount after every other handler has changed it,
        // so its floor decides the final damage.
        e.setNewDamage(CompanionEvents.clampToFloor(e.getEntity(), e.getSource(), e.getNewDamage()));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void afterDamage(LivingDamageEvent.Post e) {
        DebugLogger.onPost(e.getEntity(), e.getSource(), e.getNewDamage());
        CompanionEvents.afterDamage(e.getEntity(), e.getSource(), e.getNewDamage());
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post e) {
        CompanionEvents.onEntityTick(e.getEntity());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent e) {
        if (!e.isCanceled()) CompanionEvents.onDeath(e.getEntity(), e.getSource());
    }

    @SubscribeEvent
    public static void onLeave(EntityLeaveLevelEvent e) {
        CompanionEvents.onLeave(e.getEntity());
    }

    @SubscribeEvent
    public static void noDrops(LivingDropsEvent e) {
        // Item drops and experience orbs use the same cancelDrops check, so the two kinds of drop
        // follow one rule.
        if (CompanionEvents.cancelDrops(e.getEntity())) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void noXpOrbs(LivingExperienceDropEvent e) {
        if (CompanionEvents.cancelDrops(e.getEntity())) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post e) {
        // Post runs at the end of each server tick.
        CompanionEvents.onServerTick(e.getServer());
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        CompanionEvents.onLogout(e.getEntity());
    }
}
