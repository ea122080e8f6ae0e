// Stand-in for Cobblemon 1.6's PersistentStatus: a status that stays outside battle (sleep, burn, ...).
package com.cobblemon.mod.common.pokemon.status;

import net.minecraft.resources.ResourceLocation;

public class PersistentStatus extends Status {
    public PersistentStatus(ResourceLocation name) { super(name); }
}
