// Stand-in for Cobblemon 1.6's BattleRegistry: the running (stand-in) battles.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import java.util.*;

public final class BattleRegistry {
    public static final BattleRegistry INSTANCE = new BattleRegistry();
    private static final Map<UUID, PokemonBattle> BATTLES = new LinkedHashMap<>();
    private BattleRegistry() {}

    /**
     * Takes player and entity lists and returns the battle itself, with the format fixed to
     * singles, whereas Cobblemon's startBattle takes battle sides and returns a start result.
     */
    public static PokemonBattle startBattle(List<ServerPlayer> players, List<PokemonEntity> entities, Object opponent) {
        List<UUID> ids = new ArrayList<>();
        for (ServerPlayer p : players) ids.add(p.getUUID());
        PokemonBattle b = new PokemonBattle(BattleFormat.Companion.getGEN_9_SINGLES(), ids, entities, opponent);
        BATTLES.put(b.getBattleId(), b);
        syncClient(b, true);
        return b;
    }
    public static PokemonBattle getBattle(UUID id) { return BATTLES.get(id); }
    public static PokemonBattle getBattleByParticipatingPlayer(ServerPlayer player) { return getBattleByParticipatingPlayerId(player.getUUID()); }
    public static PokemonBattle getBattleByParticipatingPlayerId(UUID id) {
        for (PokemonBattle b : BATTLES.values()) if (b.getPlayerUUIDs().contains(id)) return b;
        return null;
    }
    public static void closeBattle(PokemonBattle b) {
        BATTLES.remove(b.getBattleId());
        syncClient(b, false);
    }

    /** Cobblemon tells the battling client: the integrated client's player sees its battle start and end. */
    private static void syncClient(PokemonBattle b, boolean start) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !b.getPlayerUUIDs().contains(mc.player.getUUID())) return;
        CobblemonClient client = CobblemonClient.INSTANCE;
        if (start) client.setBattle(new ClientBattle(b.getBattleId(), b.getFormat()));
        else if (client.getBattle() != null && client.getBattle().getBattleId().equals(b.getBattleId())) client.setBattle(null);
    }
}
