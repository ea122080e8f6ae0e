// Stand-in for Cobblemon 1.6's Ability: an ability by name with its translation key.
package com.cobblemon.mod.common.api.abilities;

public class Ability {
    private final String name;
    public Ability(String name) { this.name = name; }
    public String getName() { return name; }
    public String getDisplayName() { return "cobblemon.ability." + name; }
}
