// Stand-in for Cobblemon 1.6's CobblemonEntities: the entity types.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.*;

public final class CobblemonEntities {
    /**
     * Every Pokémon entity gets the same 0.6 box here; in Cobblemon the box follows each species'
     * hitbox.
     */
    public static final EntityType<PokemonEntity> POKEMON = register("cobblemon", "pokemon",
            EntityType.Builder.<PokemonEntity>of(PokemonEntity::new, MobCategory.CREATURE).sized(0.6f, 0.6f));
    public static final EntityType<EmptyPokeBallEntity> EMPTY_POKEBALL = register("cobblemon", "empty_pokeball",
            EntityType.Builder.<EmptyPokeBallEntity>of(EmptyPokeBallEntity::new, MobCategory.MISC).sized(0.25f, 0.25f));
    public static final EntityType<NPCEntity> NPC = register("cobblemon", "npc",
            EntityType.Builder.<NPCEntity>of(NPCEntity::new, MobCategory.MISC).sized(0.6f, 1.8f));
    private CobblemonEntities() {}

    public static <T extends Entity> EntityType<T> register(String namespace, String name, EntityType.Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath(namespace, name), builder.build(name));
    }
}
