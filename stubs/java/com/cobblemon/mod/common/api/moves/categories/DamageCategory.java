// Stand-in for Cobblemon 1.6's DamageCategory (physical, special, status).
package com.cobblemon.mod.common.api.moves.categories;

public class DamageCategory {
    private final String name;
    public DamageCategory(String name) { this.name = name; }
    public String getName() { return name; }
    public String toString() { return name; }
}
