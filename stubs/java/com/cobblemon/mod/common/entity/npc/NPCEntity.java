// Stand-in for Cobblemon 1.6's NPCEntity: a Cobblemon NPC.
package com.cobblemon.mod.common.entity.npc;

import com.cobblemon.mod.common.CobblemonEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.npc.Npc;
import net.minecraft.world.level.Level;

public class NPCEntity extends PathfinderMob implements Npc {
    public NPCEntity(EntityType<? extends NPCEntity> type, Level level) { super(type, level); }
    public NPCEntity(Level level) { this(CobblemonEntities.NPC, level); }
}
