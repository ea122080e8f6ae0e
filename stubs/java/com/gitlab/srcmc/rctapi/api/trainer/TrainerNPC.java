// Stand-in for RCT API's TrainerNPC: a trainer's model with its team and the entity it is bound to.
package com.gitlab.srcmc.rctapi.api.trainer;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.world.entity.LivingEntity;

public class TrainerNPC {
    private final String name;
    private final Pokemon[] team;
    private LivingEntity entity;

    public TrainerNPC(String name, Pokemon... team) { this.name = name; this.team = team; }
    public String getName() { return name; }
    public Pokemon[] getTeam() { return team; }
    public LivingEntity getEntity() { return entity; }
    public void setEntity(LivingEntity entity) { this.entity = entity; }
}
