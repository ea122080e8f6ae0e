package com.telnevel.example;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.net.messages.server.SendOutPokemonPacket;
import com.cobblemon.mod.common.net.serverhandling.storage.SendOutPokemonHandler;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.telnevel.net.HudPayload;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

import org.lwjgl.glfw.GLFW;

import stubhost.Host;

/**
 * The README's example: a player sends out a Charmander and switches its move style, a zombie hits
 * the player, and a few seconds later the run prints what the player saw.
 */
public final class ExampleScene {
    private ExampleScene() {}

    public static void main(String[] args) {
        ServerPlayer player = Host.player();
        ServerLevel level = Host.level();
        PlayerExtensionsKt.party(player).add(PokemonProperties.Companion.parse("charmander level=20").create());
        SendOutPokemonHandler.INSTANCE.handle(new SendOutPokemonPacket(0), Host.server(), player);
        // H: the move style goes from Smart to Rotate, with a message on the action bar.
        Host.press(GLFW.GLFW_KEY_H);
        Host.tick(20);

        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.setPos(player.getX() + 1, player.getY(), player.getZ());
        level.addFreshEntity(zombie);
        zombie.setTarget(player);

        for (int second = 1; second <= 15 && zombie.isAlive(); second++) {
            Host.tick(20);
            System.out.printf("after %2d s: zombie health %.1f/%.1f, player health %.1f%n",
                    second, zombie.getHealth(), zombie.getMaxHealth(), player.getHealth());
        }
        System.out.println("zombie " + (zombie.isAlive() ? "still standing" : "knocked out"));
        player.shownMessages.forEach(m -> System.out.println(
                (m.overlay() ? "action bar: " : "chat: ") + m.message().getString()));
        Host.clientPayloads().stream().filter(p -> p instanceof HudPayload).reduce((a, b) -> b)
                .ifPresent(p -> System.out.println("HUD payload received: " + p));
    }
}
