// Stand-in for Cobblemon 1.6's BattleOverlay: draws a battle tile's text (name, level, gender, status,
// HP) into the GuiGraphics, so a run sees what the tile shows.
package com.cobblemon.mod.common.client.gui.battle;

import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.status.PersistentStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

/**
 * Only text is drawn: name, gender sign and level, then HP and status. Cobblemon instead draws the
 * tile's textures, model portrait and health bar. The portrait, ball, held item and reversed
 * arguments are ignored here.
 */
public class BattleOverlay {
    private double opacity = 0.0;

    public double getOpacity() { return opacity; }
    public void setOpacity(double o) { opacity = o; }

    public void drawBattleTile(GuiGraphics context, int x, int y, float partialTicks, boolean reversed, Species species,
                               int level, MutableComponent displayName, Gender gender, PersistentStatus status,
                               FloatingState state, Object ballState, float opacity, Object ballItem, float maxHealth,
                               float health, boolean isFlatHealth1, boolean isFlatHealth2, boolean isFlatHealth3,
                               Object heldItem, boolean isFlatHealth, PokedexEntryProgress dexState) {
        var font = Minecraft.getInstance().font;
        String g = gender == Gender.MALE ? " \u2642" : gender == Gender.FEMALE ? " \u2640" : "";
        context.drawString(font, displayName.getString() + g + " Lv." + level, x + 4, y + 2, 0xFFFFFF, true);
        String hp = isFlatHealth ? Math.round(health) + "/" + Math.round(maxHealth)
                : Math.round(health / Math.max(1e-6f, maxHealth) * 100) + "%";
        String st = status == null ? "" : " " + status.getName().getPath().toUpperCase(java.util.Locale.ROOT);
        context.drawString(font, "HP " + hp + st, x + 4, y + 12, 0xFFFFFF, true);
    }

    public void drawTile(GuiGraphics context, float partialTicks, ActiveClientBattlePokemon activeBattlePokemon, boolean left,
                         int rank, PokedexEntryProgress dexState, boolean isCompact, boolean isHovered, boolean isSelected) {
        ClientBattlePokemon mon = activeBattlePokemon.getBattlePokemon();
        String id = mon.getProperties().getSpecies();
        Species species = id == null ? null : PokemonSpecies.getByIdentifier(ResourceLocation.parse(id));
        Integer level = mon.getProperties().getLevel();
        int x = left ? 4 : Minecraft.getInstance().getWindow().getGuiScaledWidth() - 144;
        drawBattleTile(context, x, 10 + rank * 30, partialTicks, !left, species, level == null ? 1 : level,
                mon.getDisplayName(), mon.getProperties().getGender(), mon.getStatus(), new FloatingState(), null,
                (float) opacity, null, mon.getMaxHp(), mon.getHpValue(), false, false, false, null, mon.isFlatHp(), dexState);
    }
}
