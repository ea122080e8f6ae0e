// Stand-in for Cobblemon 1.6's DamageCategories.
package com.cobblemon.mod.common.api.moves.categories;

public final class DamageCategories {
    public static final DamageCategory PHYSICAL = new DamageCategory("physical"),
            SPECIAL = new DamageCategory("special"), STATUS = new DamageCategory("status");
    private DamageCategories() {}
    public static DamageCategory getOrNull(String name) {
        return switch (name) { case "physical" -> PHYSICAL; case "special" -> SPECIAL; case "status" -> STATUS; default -> null; };
    }
}
