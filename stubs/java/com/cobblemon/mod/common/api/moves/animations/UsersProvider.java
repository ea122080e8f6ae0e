// Stand-in for Cobblemon 1.6's UsersProvider: the entities using an action effect.
package com.cobblemon.mod.common.api.moves.animations;

import net.minecraft.world.entity.Entity;
import java.util.List;

public class UsersProvider {
    private final List<Entity> entities;
    public UsersProvider(Entity... entities) { this.entities = List.of(entities); }
    public List<Entity> getEntities() { return entities; }
}
