/*
 * Checks when a Mega Evolved party Pokémon is turned back during host ticks. Four Megas differ in
 * one way each, and the test asserts which of them stay Mega. The bare one is then evolved again
 * to show that an open battle keeps the form until the battle closes, and that switching
 * MEGA_OUTSIDE_BATTLE off keeps it as well. Each phase starts from the state the previous one left
 * behind.
 */
package com.telnevel.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.github.yajatkaul.mega_showdown.gimmick.MegaGimmick;
import com.github.yajatkaul.mega_showdown.utils.RegistryLocator;
import com.telnevel.config.CCConfig;
import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import stubhost.Host;
import stubhost.Launcher;

/** Job 18: a Mega Evolved party Pokémon reverts outside battle once its Mega Stone is gone. */
class MegaRevertTest {

    @Test void megaRevertsWithoutItsStoneOutsideBattle() throws Throwable { Launcher.run(Scene.class.getName()); }

    public static class Scene {
        static Pokemon mega(String species) {
            Pokemon p = PokemonProperties.Companion.parse(species + " level=50").create();
            MegaGimmick.megaEvolve(p, "mega-x");
            PlayerExtensionsKt.party(Host.player()).add(p);
            return p;
        }

        public static void run() {
            Item stone = new Item(new Item.Properties());
            RegistryLocator.register(stone, new MegaGimmick("charizardmegax", List.of("charizard"), List.of("mega-x")));
            // The four Megas differ as follows: bare holds nothing, holding gets the registered
            // stone, changing is flagged as mid form change, and ray is a Rayquaza that gets no
            // stone.
            Pokemon bare = mega("charizard"), holding = mega("charizard"), changing = mega("charizard"), ray = mega("rayquaza");
            holding.swapHeldItem(new ItemStack(stone));
            changing.getPersistentData().putBoolean("form_changing", true);
            // At 20 ticks per second, 20 ticks is the one second named in the message below.
            Host.tick(20);
            assertFalse(MegaGimmick.isMega(bare), "no stone: reverted within a second");
            assertTrue(MegaGimmick.isMega(holding) && MegaGimmick.isMega(changing) && MegaGimmick.isMega(ray));

            MegaGimmick.megaEvolve(bare, "mega-x");
            var battle = BattleRegistry.startBattle(List.of(Host.player()), List.of(), null);
            Host.tick(40);
            assertTrue(MegaGimmick.isMega(bare), "in a battle: kept");
            BattleRegistry.closeBattle(battle);
            Host.tick(20);
            assertFalse(MegaGimmick.isMega(bare), "battle over: reverted");

            MegaGimmick.megaEvolve(bare, "mega-x");
            CCConfig.MEGA_OUTSIDE_BATTLE.set(false);
            Host.tick(40);
            assertTrue(MegaGimmick.isMega(bare), "megaRevertWithoutStone off: kept");
        }
    }
}
