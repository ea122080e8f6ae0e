// Stand-in for Cobblemon 1.6's PartySendBinding (the R key): aimed at an entity it calls
// processEntityTarget, which challenges a wild Pokémon with the selected party Pokémon
// (BattleChallengePacket); with nothing aimed at, it sends out or recalls the selected Pokémon.
// A key mapping on R: a press runs onPress.
package com.cobblemon.mod.common.client.keybind.keybinds;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.CobblemonNetwork;
import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.cobblemon.mod.common.net.messages.server.SendOutPokemonPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

public class PartySendBinding extends KeyMapping {
    public static final PartySendBinding INSTANCE = new PartySendBinding();

    private PartySendBinding() {
        super("key.cobblemon.throwpartypokemon", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, "key.categories.cobblemon");
    }

    @Override public void click() { onPress(); }

    /** The key was pressed. */
    public void onPress() {
        Minecraft mc = Minecraft.getInstance();
        var storage = CobblemonClient.INSTANCE.getStorage();
        Pokemon selected = storage.getSelectedPokemon();
        if (mc.player == null || selected == null) return;
        LivingEntity target = aimedEntity(mc);
        if (target != null) {
            processEntityTarget(mc.player, selected, target);
        } else {
            CobblemonNetwork.sendToServer(new SendOutPokemonPacket(storage.getSelectedSlot()));
        }
    }

    /** The living entity within 32 blocks closest to the player's line of sight (within about 18 degrees). */
    private static LivingEntity aimedEntity(Minecraft mc) {
        if (mc.level == null) return null;
        Vec3 eye = mc.player.getEyePosition(), look = mc.player.getLookAngle();
        LivingEntity best = null;
        double bestDot = 0.95;
        for (LivingEntity e : mc.level.getEntitiesOfClass(LivingEntity.class, mc.player.getBoundingBox().inflate(32), LivingEntity::isAlive)) {
            Vec3 to = e.position().add(0, e.getBbHeight() / 2, 0).subtract(eye);
            double dot = to.normalize().dot(look);
            if (!e.getUUID().equals(mc.player.getUUID()) && to.length() <= 32 && dot > bestDot) { best = e; bestDot = dot; }
        }
        return best;
    }

    public void processEntityTarget(LocalPlayer player, Pokemon pokemon, LivingEntity entity) {
        if (entity instanceof PokemonEntity pe && pe.getOwnerUUID() == null && !pokemon.isFainted()) {
            CobblemonNetwork.sendToServer(new BattleChallengePacket(entity.getId(), pokemon.getUuid()));
        }
    }
}
