/*
 * Draws a non-pausing screen over the battle tiles. On each frame it reads the latest HUD payload
 * from ClientHud, works out which ally or opponent tile is under the mouse, and hands that entry's
 * lines to InfoTooltips. It closes itself when the payload is gone or has no opponents, and when
 * the battle-info key is pressed again. Opponent details come from the Pokémon entity loaded on
 * the client. Ally details prefer the matching party Pokémon and fall back to that entity.
 * Weaknesses, resistances and immunities come from TypeChart, checked against every elemental
 * type.
 */
package com.telnevel.client;

import com.telnevel.combat.TypeChart;
import com.telnevel.config.CCClientConfig;
import com.telnevel.net.HudPayload;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

/**
 * The battle info page, opened with {@link ClientSetup#BATTLE_INFO} while the battle tiles
 * are on screen. Hovering a tile shows its details: name, level, types, matchups and HP.
 * Allied tiles also show ability, nature, held item and the moveset with remaining PP.
 * Closes itself when there is nothing to show. Not a pause screen.
 */
public final class BattleInfoScreen extends Screen {
    /** Height of one battle tile's hover area. */
    private static final int TILE_HEIGHT = 34;

    public BattleInfoScreen() {
        super(Component.translatable("telnevel.screen.battle_info"));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // No dim overlay; the world stays visible behind the tiles.
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        // The key that opens the screen also closes it. Matching on both key and scan code keeps
        // this working after a rebind.
        if (ClientSetup.BATTLE_INFO.matches(key, scan)) {
            onClose();
            return true;
        }
        return super.keyPressed(key, scan, modifiers);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Drawn first, so the hint and tooltip land on top.
        super.render(g, mouseX, mouseY, partialTick);

        HudPayload hud = ClientHud.latest();
        // Nothing is left to inspect once the opponents are gone, so the screen removes itself
        // instead of lingering empty.
        if (hud == null || hud.opponents().isEmpty()) {
            onClose();
            return;
        }

        // The hint is centred horizontally, 60 px above the bottom edge.
        g.drawCenteredString(font,
                Component.translatable("telnevel.screen.battle_info.hint")
                        .withStyle(ChatFormatting.GRAY),
                width / 2, height - 60, 0xFFFFFF);

        // `ally` picks which line builder runs. It is set only when an allied tile is hit.
        HudPayload.Opponent hovered = null;
        boolean ally = false;

        // Tile positions follow ClientHud's layout, with tiles 140 wide. Like ClientHud, a column
        // shows only when its config allows, and an entry whose species the client can't resolve
        // has no tile, so it takes no slot.
        int y = ClientHud.TILE_INSET_Y;
        for (HudPayload.Opponent o : hud.allies()) {
            if (PokemonSpecies.getByIdentifier(o.speciesId()) == null) continue;
            if (CCClientConfig.SHOW_OWN_INFO.get() && inside(mouseX, mouseY, ClientHud.TILE_INSET_X, y)) {
                hovered = o;
                ally = true;
            }
            // Tiles stack downwards 40 px apart: with two resolvable allies, the hover boxes start
            // at y=10 and y=50.
            y += ClientHud.TILE_SPACING;
        }
        y = ClientHud.TILE_INSET_Y;
        // The opponent column is right-aligned. On a 480-wide screen it starts at x = 480 - 12 -
        // 140 = 328.
        int right = width - ClientHud.TILE_INSET_X - 140;
        for (HudPayload.Opponent o : hud.opponents()) {
            if (PokemonSpecies.getByIdentifier(o.speciesId()) == null) continue;
            if (CCClientConfig.SHOW_OPPONENT_INFO.get() && inside(mouseX, mouseY, right, y)) {
                hovered = o;
            }
            y += ClientHud.TILE_SPACING;
        }
        // With no tile under the cursor, only the hint is drawn this frame.
        if (hovered == null) {
            return;
        }

        List<Component> lines = ally ? allyLines(hovered) : opponentLines(hovered);
        InfoTooltips.render(g, lines, mouseX, mouseY);
    }

    private static boolean inside(int mx, int my, int x, int y) {
        // Both bounds are inclusive. A tile at (12, 10) reacts to x from 12 to 152 and y from 10
        // to 44.
        return mx >= x && mx <= x + 140 && my >= y && my <= y + TILE_HEIGHT;
    }

    /** Enemy tiles show types, matchups and the remaining-HP percentage. */
    private static List<Component> opponentLines(HudPayload.Opponent o) {
        List<Component> lines = new ArrayList<>();
        // The name is copied before styling so the payload's component is left unchanged.
        lines.add(o.name().copy().withStyle(ChatFormatting.WHITE)
                .append(Component.literal(" Lv. " + o.level()).withStyle(ChatFormatting.GRAY)));
        // If the entity isn't loaded on the client, the type and matchup lines are skipped,
        // leaving only the name and HP.
        Pokemon mon = entityPokemon(o);
        if (mon != null) {
            lines.add(typesLine(mon.getTypes()));
            matchups(lines, mon.getTypes());
        }
        // Here health is scaled as a 0–1 fraction: 0.456 becomes 46.
        lines.add(Component.translatable("telnevel.info.hp_percent",
                Math.round(o.health() * 100)).withStyle(ChatFormatting.GRAY));
        return lines;
    }

    /** Allied tiles show ability, nature, held item, HP and the full moveset. */
    private static List<Component> allyLines(HudPayload.Opponent o) {
        List<Component> lines = new ArrayList<>();
        lines.add(o.name().copy().withStyle(ChatFormatting.WHITE)
                .append(Component.literal(" Lv. " + o.level()).withStyle(ChatFormatting.GRAY)));
        // The party copy is tried first. The entity serves as a fallback when no party slot
        // matches.
        Pokemon mon = partyPokemon(o);
        if (mon == null) {
            mon = entityPokemon(o);
        }
        if (mon == null) {
            // With no Pokémon found, the tooltip is just the name line, with no HP or moves.
            return lines;
        }

        lines.add(typesLine(mon.getTypes()));
        lines.add(Component.translatable("telnevel.info.ability",
                Component.translatable(mon.getAbility().getDisplayName()))
                .withStyle(ChatFormatting.GRAY));
        lines.add(Component.translatable("telnevel.info.nature",
                Component.translatable(mon.getNature().getDisplayName()))
                .withStyle(ChatFormatting.GRAY));
        ItemStack held = mon.heldItem();
        // An empty held-item stack adds no item line.
        if (!held.isEmpty()) {
            lines.add(Component.translatable("telnevel.info.item", held.getHoverName())
                    .withStyle(ChatFormatting.GRAY));
        }
        // Unlike opponents, ally health is shown as absolute points over maxHp, for example
        // "37/52".
        lines.add(Component.translatable("telnevel.info.hp",
                Math.round(o.health()), o.maxHp()).withStyle(ChatFormatting.GRAY));

        lines.add(Component.translatable("telnevel.info.moves").withStyle(ChatFormatting.WHITE));
        // Null move slots are skipped, so a Pokémon with two moves lists two lines.
        for (Move m : mon.getMoveSet().getMoves()) {
            if (m == null) {
                continue;
            }
            // Each move is coloured by its type's hue and followed by its current and maximum PP.
            lines.add(Component.literal(" ")
                    .append(m.getDisplayName().copy().withColor(m.getType().getHue()))
                    .append(Component.literal("  " + m.getCurrentPp() + "/" + m.getMaxPp() + " PP")
                            .withStyle(ChatFormatting.GRAY)));
        }
        matchups(lines, mon.getTypes());
        return lines;
    }

    private static Component typesLine(Iterable<ElementalType> types) {
        MutableComponent line = Component.translatable("telnevel.info.types")
                .withStyle(ChatFormatting.GRAY);
        // A separator goes before every type except the first, giving "Fire / Flying" for two
        // types and just "Fire" for one.
        boolean first = true;
        for (ElementalType t : types) {
            if (!first) {
                line.append(Component.literal(" / ").withStyle(ChatFormatting.GRAY));
            }
            line.append(t.getDisplayName().copy().withColor(t.getHue()));
            first = false;
        }
        return line;
    }

    private static void matchups(List<Component> lines, Iterable<ElementalType> defender) {
        // Each group stays null until its first member. Only groups that are non-null get a line.
        MutableComponent weak = null;
        MutableComponent resist = null;
        MutableComponent immune = null;
        for (ElementalType attack : ElementalTypes.all()) {
            // The multiplier is computed against all of the defender's types together.
            float m = TypeChart.multiplier(attack, defender);
            Component name = attack.getDisplayName().copy().withColor(attack.getHue())
                    .append(m >= 4f ? Component.literal(" x4").withStyle(ChatFormatting.RED)
                            : Component.empty());
            // Zero is tested before the below-one branch, since 0 is also below 1. A neutral 1.0
            // falls through every branch and is not listed.
            if (m > 1f) {
                weak = join(weak, name);
            } else if (m == 0f) {
                immune = join(immune, name);
            } else if (m < 1f) {
                resist = join(resist, name);
            }
        }
        if (weak != null) {
            lines.add(Component.translatable("telnevel.info.weak")
                    .withStyle(ChatFormatting.RED).append(weak));
        }
        if (resist != null) {
            lines.add(Component.translatable("telnevel.info.resist")
                    .withStyle(ChatFormatting.GREEN).append(resist));
        }
        if (immune != null) {
            lines.add(Component.translatable("telnevel.info.immune")
                    .withStyle(ChatFormatting.AQUA).append(immune));
        }
    }

    /**
     * Starts a list or extends it with a grey comma. For example, Water then Grass becomes "Water,
     * Grass".
     */
    private static MutableComponent join(MutableComponent list, Component next) {
        if (list == null) {
            // The first name is wrapped in an empty root, so later names attach as siblings of
            // that root, not as children of the first coloured name.
            return Component.empty().append(next);
        }
        return list.append(Component.literal(", ").withStyle(ChatFormatting.GRAY)).append(next);
    }

    private static Pokemon entityPokemon(HudPayload.Opponent o) {
        Minecraft mc = Minecraft.getInstance();
        // Returns null when no level is loaded or the id has no entity on the client.
        Entity e = mc.level == null ? null : mc.level.getEntity(o.entityId());
        // Any entity that isn't a Pokémon entity also yields null.
        return e instanceof PokemonEntity pe ? pe.getPokemon() : null;
    }

    private static Pokemon partyPokemon(HudPayload.Opponent o) {
        // The first pass matches by UUID against the entity's Pokémon, so it can only succeed when
        // that entity is loaded.
        Pokemon fromEntity = entityPokemon(o);
        List<Pokemon> party = CobblemonClient.INSTANCE.getStorage().getParty().getSlots();
        for (Pokemon p : party) {
            if (p != null && fromEntity != null
                    && Objects.equals(p.getUuid(), fromEntity.getUuid())) {
                return p;
            }
        }
        // The fallback matches on species id and level. The earliest matching slot wins, so two
        // identical-level party members of one species resolve to the first.
        for (Pokemon p : party) {
            if (p != null && p.getLevel() == o.level()
                    && p.getSpecies().getResourceIdentifier().equals(o.speciesId())) {
                return p;
            }
        }
        return null;
    }
}
