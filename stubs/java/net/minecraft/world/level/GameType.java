// Stand-in for Minecraft 1.21.1's GameType: game modes and the abilities they give.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

/**
 * Only a name per mode, lacking the game's numeric ids and byId lookup.
 */
public enum GameType {
    SURVIVAL("survival"), CREATIVE("creative"), ADVENTURE("adventure"), SPECTATOR("spectator");

    private final String name;

    GameType(String name) { this.name = name; }
    public String getName() { return name; }
    public boolean isCreative() { return this == CREATIVE; }
    public boolean isSurvival() { return this == SURVIVAL || this == ADVENTURE; }
    public boolean isBlockPlacingRestricted() { return this == ADVENTURE || this == SPECTATOR; }
    public void updatePlayerAbilities(Abilities a) {
        a.instabuild = this == CREATIVE;
        a.invulnerable = this == CREATIVE || this == SPECTATOR;
        a.mayfly = a.invulnerable;
        a.flying = this == SPECTATOR || (a.flying && a.mayfly);
        a.mayBuild = !isBlockPlacingRestricted();
    }
}
