// Stand-in for RCT's trainer manager: the running trainer battle of each player.
package com.gitlab.srcmc.rctmod.api.service;

import java.util.*;

public class TrainerManager {
    private final Map<UUID, TrainerBattle> battles = new HashMap<>();
    public Optional<TrainerBattle> getBattle(UUID playerId) { return Optional.ofNullable(battles.get(playerId)); }
    public void addBattle(UUID playerId, TrainerBattle battle) { battles.put(playerId, battle); }
    public void removeBattle(UUID playerId) { battles.remove(playerId); }
}
