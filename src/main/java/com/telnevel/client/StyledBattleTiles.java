package com.telnevel.client;

import com.telnevel.TelneVel;
import com.telnevel.net.HudPayload;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.gui.battle.BattleOverlay;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.status.PersistentStatus;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Draws the HUD health bars with Cobblemon's battle tile style by borrowing
 * {@link BattleOverlay}'s tile drawing instead of a hand-rolled bar.
 * <p>
 * The overlay reads its renderables from {@code CobblemonClient.battle}, so
 * this builds a private stand-in {@link ClientBattle}, points
 * {@code CobblemonClient.battle} at it while the tile is drawn, and then
 * restores the previous battle and the overlay's opacity.
 */
final class StyledBattleTiles {
    /** Fixed actor ids for the two sides. */
    private static final UUID PLAYER_SIDE = UUID.fromString("6c6f6361-6c00-0000-0000-000000000001");
    private static final UUID OTHER_SIDE = UUID.fromString("6c6f6361-6c00-0000-0000-000000000002");

    /**
     * Built lazily on the first draw and shared by all tiles; clear() drops it so the next draw
     * rebuilds it together with both actors.
     */
    private static ClientBattle battle;
    private static ClientBattleActor ours;
    private static ClientBattleActor theirs;

    /** One tile per tracked entity id, reused across frames. */
    private static final Map<Integer, ActiveClientBattlePokemon> TILES = new HashMap<>();

    /**
     * Once set, every later draw returns false without touching Cobblemon; nothing here resets it,
     * not even clear().
     */
    private static boolean failed;

    private StyledBattleTiles() {
    }

    /**
     * Drops cached tiles whose entity id is not in knownIds; the battle and its actors are kept.
     */
    static void forget(Collection<Integer> knownIds) {
        TILES.keySet().retainAll(knownIds);
    }

    static void clear() {
        TILES.clear();
        battle = null;
    }

    /**
     * @return true when a styled tile was drawn, false when the caller should
     *         fall back to the plain painted bars (a real battle is running,
     *         or drawing the styled tile has failed before).
     */
    static boolean draw(GuiGraphics g, int y, float partial, boolean left, HudPayload.Opponent o, PersistentStatus status,
            PokedexEntryProgress dex) {
        if (failed) return false;

        var mc = Minecraft.getInstance();
        var client = CobblemonClient.INSTANCE;
        // A real battle owns CobblemonClient.battle and its battle GUI; never
        // step on it, and leave real-battle drawing entirely to Cobblemon.
        var previous = client.getBattle();
        if (previous != null) return false;

        var overlay = client.getBattleOverlay();
        // Read before the try so the finally block can always put the overlay's own opacity back,
        // even when drawing throws.
        double previousOpacity = overlay.getOpacity();
        try {
            if (battle == null) build(mc);
            var tile = tileFor(o, status, left);
            // Swapped in only after the tile exists, so a failure in build or tileFor still ends
            // in the finally block restoring previous, which is null at this point.
            client.setBattle(battle);
            overlay.setOpacity(1.0);
            g.pose().pushPose();
            try {
                // Offsets the tile from y by 10, so y = 40 puts the tile's origin at 30.
                g.pose().translate(0f, y - 10, 0f);
                overlay.drawTile(g, partial, tile, left, 0, dex, false, false, false);
            } finally {
                g.pose().popPose();
            }
            return true;
        } catch (Throwable t) {
            // Cobblemon internals changed under us: use the plain bars from now on.
            failed = true;
            TelneVel.LOGGER.warn("Styled battle tiles unavailable, using Cobblemon's plain tiles: {}", t.toString());
            return false;
        } finally {
            // Runs on success and failure alike, so CobblemonClient.battle never stays pointed at
            // the private battle.
            client.setBattle(previous);
            overlay.setOpacity(previousOpacity);
        }
    }

    private static void build(Minecraft mc) {
        battle = new ClientBattle(UUID.randomUUID(), BattleFormat.Companion.getGEN_9_SINGLES());
        // With no player yet, the player-side actor gets an empty name.
        String name = mc.player != null ? mc.player.getGameProfile().getName() : "";
        ours = new ClientBattleActor("p1", Component.literal(name), PLAYER_SIDE, ActorType.PLAYER);
        theirs = new ClientBattleActor("p2", Component.literal(""), OTHER_SIDE, ActorType.WILD);
        ours.setSide(battle.getSide1());
        theirs.setSide(battle.getSide2());
        battle.getSide1().setBattle(battle);
        battle.getSide2().setBattle(battle);
        battle.getSide1().getActors().add(ours);
        battle.getSide2().getActors().add(theirs);
    }

    private static ActiveClientBattlePokemon tileFor(HudPayload.Opponent o, PersistentStatus status, boolean left) {
        var actor = left ? ours : theirs;
        // Without a positive maxHp, max HP is set to 1 and health is passed through against that
        // maximum.
        boolean flat = o.maxHp() > 0;
        var tile = TILES.get(o.entityId());
        // A stale tile hangs off a previous battle's actor; start clean.
        if (tile == null || tile.getActor() != actor) {
            var props = PokemonProperties.Companion.parse("");
            props.setSpecies(o.speciesId().toString());
            props.setLevel(o.level());
            Gender gender;
            // An unknown gender name falls back to GENDERLESS; a null name throws
            // NullPointerException instead, which reaches draw's catch and disables styled tiles.
            try { gender = Gender.valueOf(o.gender()); } catch (IllegalArgumentException e) { gender = Gender.GENDERLESS; }
            props.setGender(gender);
            var mon = new ClientBattlePokemon(
                    new UUID(0L, o.entityId()), // derived from the entity id
                    o.name().copy(),
                    props,
                    new HashSet<>(o.aspects()),
                    o.health(),
                    flat ? o.maxHp() : 1f,
                    flat,
                    status,
                    new HashMap<>()
            );
            mon.setActor(actor);
            tile = new ActiveClientBattlePokemon(actor, mon);
            TILES.put(o.entityId(), tile);
        }
        // Keep only this tile as the actor's active Pokemon and refresh its
        // values every frame.
        actor.getActivePokemon().clear();
        actor.getActivePokemon().add(tile);
        var mon = tile.getBattlePokemon();
        // A reused tile keeps whatever it was built with, so health, max HP, status and name are
        // rewritten every frame.
        mon.setHpValue(o.health());
        mon.setMaxHp(flat ? o.maxHp() : 1f);
        mon.setStatus(status);
        mon.setDisplayName(o.name().copy());
        return tile;
    }
}
