package com.telnevel.client;

import com.telnevel.compat.Compat;
import com.telnevel.config.CCClientConfig;
import com.telnevel.data.CompanionMode;
import com.telnevel.data.MoveStyle;
import com.telnevel.net.HudPayload;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.status.Statuses;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.PartyOverlay;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.status.PersistentStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

/**
 * Client-side HUD assembly: the party mode/move-style labels above Cobblemon's
 * party overlay, and the ally and opponent battle tiles drawn from {@link HudPayload}.
 */
public final class ClientHud {
    private static final int SLOT_HEIGHT = 30;
    private static final int SLOT_SPACING = 4;
    static final int TILE_INSET_X = 12;
    static final int TILE_INSET_Y = 10;
    static final int TILE_SPACING = 40;

    /**
     * Null before the first payload and after clear().
     */
    private static HudPayload latest;
    /** One floating portrait state per shown entity, so tiles don't share state. */
    private static final Map<Integer, FloatingState> PORTRAITS = new HashMap<>();

    private ClientHud() {
    }

    /**
     * Replaces the payload, then drops portrait states for entity ids that are in neither list, so
     * the map doesn't grow from battle to battle.
     */
    public static void handle(HudPayload payload) {
        latest = payload;
        PORTRAITS.keySet().removeIf(id -> payload.opponents().stream()
                .noneMatch(o -> o.entityId() == id) && payload.allies().stream()
                .noneMatch(o -> o.entityId() == id));
        // Let the styled tiles drop state for entities no longer shown.
        Set<Integer> shown = new HashSet<>();
        payload.opponents().forEach(o -> shown.add(o.entityId()));
        payload.allies().forEach(o -> shown.add(o.entityId()));
        StyledBattleTiles.forget(shown);
    }

    /** The latest payload for the battle info screen, or null before the first sync. */
    static HudPayload latest() {
        return latest;
    }

    /** True while there are opponents and tiles are enabled: the info screen's gate. */
    static boolean tilesShowing() {
        // Allies aren't required; either tile setting being on is enough.
        return latest != null && !latest.opponents().isEmpty()
                && (CCClientConfig.SHOW_OPPONENT_INFO.get() || CCClientConfig.SHOW_OWN_INFO.get());
    }

    public static void clear() {
        latest = null;
        PORTRAITS.clear();
        StyledBattleTiles.clear();
    }

    /** Party helper/mode/move-style labels, drawn above Cobblemon's party overlay. */
    public static void renderLabel(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (latest == null || !PartyOverlay.Companion.canRender()) {
            return;
        }
        List<Pokemon> slots = CobblemonClient.INSTANCE.getStorage().getParty().getSlots();
        // No label with an empty party.
        if (slots.stream().allMatch(p -> p == null)) {
            return;
        }

        List<Component> lines = new ArrayList<>();
        if (!latest.helpers() && CCClientConfig.SHOW_HELPERS_LABEL.get()) {
            lines.add(Component.translatable("telnevel.hud.helpers_off")
                    .withStyle(ChatFormatting.GRAY));
        }
        if (CCClientConfig.SHOW_MODE_LABEL.get()) {
            lines.add(CompanionMode.byOrdinal(latest.mode()).displayName());
        }
        if (CCClientConfig.SHOW_MOVE_STYLE_LABEL.get()) {
            lines.add(MoveStyle.byOrdinal(latest.moveStyle()).displayName());
        }
        if (lines.isEmpty()) {
            return;
        }

        // Top of the party overlay: centered vertically, one slot-height per party slot.
        int startY = mc.getWindow().getGuiScaledHeight() / 2 - slots.size() * SLOT_HEIGHT / 2 - 10;

        float scale = 0.6f;
        float lineHeight = 6f;
        // Lines stack upward so the last one sits 8 above startY. At scale 0.6 a 9-pixel font line
        // is about 5.4 high, so a step of 6 leaves a small gap.
        float y = startY - 8 - (lines.size() - 1) * lineHeight;
        for (Component line : lines) {
            g.pose().pushPose();
            // Translating before scaling keeps the position in unscaled screen pixels.
            g.pose().translate(2f, y, 0f);
            g.pose().scale(scale, scale, 1f);
            g.drawString(mc.font, line, 0, 0, 0xFFFFFF, true);
            g.pose().popPose();
            y += lineHeight;
        }
    }

    /** Ally tiles on the left, opponent tiles on the right, outside of Cobblemon battles. */
    public static void renderOpponents(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        // Skipped with the GUI hidden and during a Cobblemon battle, which draws its own overlay.
        if (latest == null || latest.opponents().isEmpty()
                || mc.options.hideGui || CobblemonClient.INSTANCE.getBattle() != null) {
            return;
        }
        // Hidden behind any open screen other than the battle info screen.
        if (mc.screen != null && !(mc.screen instanceof BattleInfoScreen)) {
            return;
        }
        float partial = delta.getGameTimeDeltaPartialTick(true);

        if (CCClientConfig.SHOW_OWN_INFO.get()) {
            int y = TILE_INSET_Y;
            for (HudPayload.Opponent o : latest.allies()) {
                // y advances only when a tile was drawn, so an unresolved species leaves no gap.
                if (drawTile(g, TILE_INSET_X, y, partial, false, o)) {
                    y += TILE_SPACING;
                }
            }
        }
        if (CCClientConfig.SHOW_OPPONENT_INFO.get()) {
            int x = mc.getWindow().getGuiScaledWidth() - TILE_INSET_X - 140;
            int y = TILE_INSET_Y;
            for (HudPayload.Opponent o : latest.opponents()) {
                if (drawTile(g, x, y, partial, true, o)) {
                    y += TILE_SPACING;
                }
            }
        }
    }

    /** @return false when the server sent a species the client can't resolve. */
    private static boolean drawTile(GuiGraphics g, int x, int y, float partial, boolean reversed,
            HudPayload.Opponent o) {
        Species species = PokemonSpecies.getByIdentifier(o.speciesId());
        if (species == null) {
            return false;
        }
        // Reused across frames for the same entity id; handle() and clear() are what remove
        // entries.
        FloatingState state = PORTRAITS.computeIfAbsent(o.entityId(), id -> new FloatingState());
        // A new set each frame, so the state never holds the payload's list itself.
        state.setCurrentAspects(new HashSet<>(o.aspects()));

        Gender gender;
        try {
            // An unknown gender string falls back to GENDERLESS instead of throwing.
            gender = Gender.valueOf(o.gender());
        } catch (IllegalArgumentException e) {
            gender = Gender.GENDERLESS;
        }
        // An empty id means no status; a status that isn't persistent is dropped as well.
        PersistentStatus status = o.status().isEmpty() ? null
                : Statuses.getStatus(ResourceLocation.parse(o.status())) instanceof PersistentStatus ps ? ps
                : null;
        PokedexEntryProgress dex = CobblemonClient.INSTANCE.getClientPokedexData()
                .getHighestKnowledgeForSpecies(species.getResourceIdentifier());
        // With Battle Extras the styled tile is tried first; otherwise Cobblemon's own tile.
        if (Compat.BATTLE_EXTRAS && StyledBattleTiles.draw(g, y, partial, !reversed, o, status, dex)) {
            return true;
        }
        MutableComponent name = o.name().copy();

        // When maxHp is positive, health is absolute HP drawn against maxHp. Otherwise max is 1
        // and health is a fraction, so 0.5 fills half the bar.
        boolean flat = o.maxHp() > 0;
        CobblemonClient.INSTANCE.getBattleOverlay().drawBattleTile(g, x, y, partial, reversed,
                species, o.level(), name, gender, status, state,
                null, 1.0f, null,
                flat ? o.maxHp() : 1, o.health(),
                false, false, false, null,
                flat, dex);
        return true;
    }

}
