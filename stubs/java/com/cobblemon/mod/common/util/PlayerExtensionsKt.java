// Stand-in for Cobblemon 1.6's PlayerExtensions.kt top-level functions.
package com.cobblemon.mod.common.util;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerExtensionsKt {
    private PlayerExtensionsKt() {}
    public static PlayerPartyStore party(ServerPlayer player) { return Cobblemon.INSTANCE.getStorage().getParty(player); }
}
