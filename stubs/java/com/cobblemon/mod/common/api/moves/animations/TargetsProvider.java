// Stand-in for Cobblemon 1.6's TargetsProvider: the entities an action effect targets.
package com.cobblemon.mod.common.api.moves.animations;

import net.minecraft.world.entity.Entity;
import java.util.List;

public class TargetsProvider {
    private final List<Entity> entities;
    public TargetsProvider(Entity... entities) { this.entities = List.of(entities); }
    public List<Entity> getEntities() { return entities; }
}
