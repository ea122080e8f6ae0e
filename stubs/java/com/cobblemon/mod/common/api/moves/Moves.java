// Stand-in for Cobblemon 1.6's Moves registry: the moves the mod, example and tests use, with their
// real type, damage category, power, accuracy (-1: never misses) and PP.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import java.util.*;

public final class Moves {
    private static final Map<String, MoveTemplate> ALL = new LinkedHashMap<>();
    /**
     * A fixed table of 35 moves registered when the class loads; Cobblemon loads its full move
     * list from data.
     */
    private static final String[] TABLE = {
        "tackle|Tackle|normal|physical|40|100|35", "scratch|Scratch|normal|physical|40|100|35",
        "pound|Pound|normal|physical|40|100|35", "quickattack|Quick Attack|normal|physical|40|100|30",
        "growl|Growl|normal|status|0|100|40", "tailwhip|Tail Whip|normal|status|0|100|30",
        "cut|Cut|normal|physical|50|95|30", "struggle|Struggle|normal|physical|50|-1|1",
        "ember|Ember|fire|special|40|100|25", "flamethrower|Flamethrower|fire|special|90|100|15",
        "willowisp|Will-O-Wisp|fire|status|0|85|15", "watergun|Water Gun|water|special|40|100|25",
        "vinewhip|Vine Whip|grass|physical|45|100|25", "razorleaf|Razor Leaf|grass|physical|55|95|25",
        "absorb|Absorb|grass|special|20|100|25", "sleeppowder|Sleep Powder|grass|status|0|75|15",
        "stunspore|Stun Spore|grass|status|0|75|30", "thundershock|Thunder Shock|electric|special|40|100|30",
        "thunderbolt|Thunderbolt|electric|special|90|100|15", "thunderwave|Thunder Wave|electric|status|0|90|20",
        "poisonpowder|Poison Powder|poison|status|0|75|35", "acid|Acid|poison|special|40|100|30",
        "toxic|Toxic|poison|status|0|90|10", "hypnosis|Hypnosis|psychic|status|0|60|20",
        "confusion|Confusion|psychic|special|50|100|25", "rocksmash|Rock Smash|fighting|physical|40|100|15",
        "dig|Dig|ground|physical|80|100|10", "rockthrow|Rock Throw|rock|physical|50|90|15",
        "stringshot|String Shot|bug|status|0|95|40", "bite|Bite|dark|physical|60|100|25",
        "lick|Lick|ghost|physical|30|100|30", "dragonpulse|Dragon Pulse|dragon|special|85|100|10",
        "outrage|Outrage|dragon|physical|120|100|10", "icebeam|Ice Beam|ice|special|90|100|10", "nuzzle|Nuzzle|electric|physical|20|100|20",
    };
    static {
        for (String row : TABLE) {
            String[] f = row.split("\\|");
            register(new MoveTemplate(f[0], f[1], ElementalTypes.get(f[2]), DamageCategories.getOrNull(f[3]),
                    Double.parseDouble(f[4]), Double.parseDouble(f[5]), Integer.parseInt(f[6])));
        }
    }

    private Moves() {}

    public static void register(MoveTemplate t) { ALL.put(t.getName(), t); }
    public static MoveTemplate getByName(String name) { return ALL.get(name.toLowerCase(Locale.ROOT)); }
}
