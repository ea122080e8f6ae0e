package com.telnevel.compat.msd;

import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.github.yajatkaul.mega_showdown.gimmick.MegaGimmick;
import com.github.yajatkaul.mega_showdown.utils.RegistryLocator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * MSD compat: outside of battles, reverts mega evolved party Pokémon that no longer hold a mega
 * stone. Pokémon that are currently changing form and Rayquaza are left as they are.
 */
public final class MegaCompat {

    /**
     * Compared by exact species name, so a Rayquaza mega is kept even without a held stone.
     */
    private static final String RAYQUAZA = "Rayquaza";

    private MegaCompat() {
    }

    /**
     * Called once a second. For players not currently in a battle, revert any leftover mega back
     * to base form.
     */
    public static void tick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Players in a battle are skipped, so a mega used in the fight is never reverted
            // during it.
            if (BattleRegistry.getBattleByParticipatingPlayer(player) != null) continue;
            // Reverts run over this copy of the party, not over the party while it is being read.
            List<Pokemon> party = new ArrayList<>();
            PlayerExtensionsKt.party(player).forEach(party::add);
            for (Pokemon p : party) {
                // Empty slots come through as null. Pokémon flagged as mid form change are left
                // alone until the flag clears.
                if (p != null && MegaGimmick.isMega(p) && !p.getPersistentData().getBoolean("form_changing")
                        && !holdsMegaStone(p) && !RAYQUAZA.equals(p.getSpecies().getName())) {
                    MegaGimmick.unmegaEvolve(p);
                }
            }
        }
    }

    /**
     * True when a MegaGimmick component is registered for the held item.
     */
    private static boolean holdsMegaStone(Pokemon p) {
        return RegistryLocator.getComponent(MegaGimmick.class, p.heldItem()) != null;
    }
}
