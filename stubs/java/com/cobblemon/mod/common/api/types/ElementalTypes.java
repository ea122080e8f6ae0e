// Stand-in for Cobblemon 1.6's ElementalTypes: the eighteen types by name.
package com.cobblemon.mod.common.api.types;

import java.util.*;

public final class ElementalTypes {
    private static final Map<String, ElementalType> ALL = new LinkedHashMap<>();
    private static ElementalType t(String n, int hue) { ElementalType e = new ElementalType(n, hue); ALL.put(n, e); return e; }

    public static final ElementalType NORMAL = t("normal", 0xA8A77A), FIRE = t("fire", 0xEE8130),
            WATER = t("water", 0x6390F0), GRASS = t("grass", 0x7AC74C), ELECTRIC = t("electric", 0xF7D02C),
            ICE = t("ice", 0x96D9D6), FIGHTING = t("fighting", 0xC22E28), POISON = t("poison", 0xA33EA1),
            GROUND = t("ground", 0xE2BF65), FLYING = t("flying", 0xA98FF3), PSYCHIC = t("psychic", 0xF95587),
            BUG = t("bug", 0xA6B91A), ROCK = t("rock", 0xB6A136), GHOST = t("ghost", 0x735797),
            DRAGON = t("dragon", 0x6F35FC), DARK = t("dark", 0x705746), STEEL = t("steel", 0xB7B7CE),
            FAIRY = t("fairy", 0xD685AD);

    private ElementalTypes() {}

    public static ElementalType get(String name) { return ALL.get(name.toLowerCase(Locale.ROOT)); }
    public static Collection<ElementalType> all() { return Collections.unmodifiableCollection(ALL.values()); }
}
