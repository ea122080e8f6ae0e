// Stand-in for Cobblemon 1.6's SendOutPokemonHandler: a party slot's Pokémon comes out beside the
// player, or goes back when it is out.
package com.cobblemon.mod.common.net.serverhandling.storage;

import com.cobblemon.mod.common.net.messages.server.SendOutPokemonPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import kotlin.Unit;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public final class SendOutPokemonHandler {
    public static final SendOutPokemonHandler INSTANCE = new SendOutPokemonHandler();
    private SendOutPokemonHandler() {}

    public void handle(SendOutPokemonPacket packet, MinecraftServer server, ServerPlayer player) {
        Pokemon p = PlayerExtensionsKt.party(player).get(packet.getSlot());
        if (p == null) return;
        if (p.getEntity() != null) { p.recall(); return; }
        if (p.isFainted()) return;
        Vec3 look = player.getLookAngle();
        Vec3 pos = player.position().add(new Vec3(look.x, 0, look.z).normalize().scale(1.5));
        // The entity spawns directly here, unlike Cobblemon, which sends it out with the ball
        // animation.
        p.sendOut((ServerLevel) player.level(), pos, null, e -> Unit.INSTANCE);
    }
}
