// Stand-in for Cobblemon 1.6's PokemonSpecies registry: the species the mod, example and tests use,
// with their real types, base stats (HP/Atk/Def/SpA/SpD/Spe), EV yield and base experience.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.resources.ResourceLocation;
import java.util.*;

/**
 * Only the fifteen species in the table below are known, built once in the static block, while
 * Cobblemon loads every species from data, so any other name gives null here.
 */
public final class PokemonSpecies {
    private static final Map<String, Species> BY_NAME = new LinkedHashMap<>();
    // name|dex|types|base stats|EV yield|base exp|ability|default moves|labels|width,height
    private static final String[] TABLE = {
        "Bulbasaur|1|grass,poison|45,49,49,65,65,45|0,0,0,1,0,0|64|overgrow|tackle,growl,vinewhip,sleeppowder||0.7,0.7",
        "Charmander|4|fire|39,52,43,60,50,65|0,0,0,0,0,1|62|blaze|scratch,growl,ember||0.6,0.7",
        "Charizard|6|fire,flying|78,84,78,109,85,100|0,0,0,3,0,0|267|blaze|scratch,ember,flamethrower,dragonpulse||1.2,1.8",
        "Squirtle|7|water|44,48,65,50,64,43|0,0,1,0,0,0|63|torrent|tackle,tailwhip,watergun||0.6,0.7",
        "Caterpie|10|bug|45,30,35,20,20,45|1,0,0,0,0,0|39|shielddust|tackle,stringshot||0.5,0.5",
        "Rattata|19|normal|30,56,35,25,35,72|0,0,0,0,0,1|51|runaway|tackle,tailwhip,quickattack||0.5,0.5",
        "Pikachu|25|electric|35,55,40,50,50,90|0,0,0,0,0,2|112|static|thundershock,growl,quickattack,thunderwave||0.6,0.6",
        "Vulpix|37|fire|38,41,40,50,65,65|0,0,0,0,0,1|60|flashfire|ember,tailwhip,quickattack,willowisp||0.6,0.7",
        "Oddish|43|grass,poison|45,50,55,75,65,30|0,0,0,1,0,0|64|chlorophyll|absorb,acid,poisonpowder,stunspore||0.5,0.6",
        "Geodude|74|rock,ground|40,80,100,30,30,20|0,0,1,0,0,0|60|sturdy|tackle,rockthrow,rocksmash||0.7,0.6",
        "Gastly|92|ghost,poison|30,35,30,100,35,80|0,0,0,1,0,0|62|levitate|lick,hypnosis||0.7,0.7",
        "Eevee|133|normal|55,55,50,45,65,55|0,0,0,0,1,0|65|runaway|tackle,tailwhip,quickattack,bite||0.6,0.6",
        "Mewtwo|150|psychic|106,110,90,154,90,130|0,0,0,3,0,0|340|pressure|confusion,hypnosis|legendary|1.0,2.0",
        "Mew|151|psychic|100,100,100,100,100,100|3,0,0,0,0,0|300|synchronize|pound,confusion|mythical|0.6,0.6",
        "Rayquaza|384|dragon,flying|105,150,90,150,90,95|0,2,0,1,0,1|340|airlock|dragonpulse,outrage|legendary|2.0,3.0",
    };
    static {
        Stat[] order = {Stats.HP, Stats.ATTACK, Stats.DEFENCE, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED};
        for (String row : TABLE) {
            String[] f = row.split("\\|", -1);
            List<ElementalType> types = new ArrayList<>();
            for (String t : f[2].split(",")) types.add(ElementalTypes.get(t));
            Map<Stat, Integer> base = new LinkedHashMap<>(), ev = new LinkedHashMap<>();
            String[] b = f[3].split(","), e = f[4].split(",");
            for (int i = 0; i < 6; i++) { base.put(order[i], Integer.parseInt(b[i])); ev.put(order[i], Integer.parseInt(e[i])); }
            Set<String> labels = new HashSet<>(f[8].isEmpty() ? List.of() : List.of(f[8].split(",")));
            String[] size = f[9].split(",");
            register(new Species(f[0], Integer.parseInt(f[1]), types, base, ev, Integer.parseInt(f[5]), f[6],
                    List.of(f[7].split(",")), labels, Float.parseFloat(size[0]), Float.parseFloat(size[1])));
        }
    }

    private PokemonSpecies() {}

    public static void register(Species species) { BY_NAME.put(species.showdownId(), species); }
    public static Species getByName(String name) { return BY_NAME.get(name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "")); }
    public static Species getByIdentifier(ResourceLocation id) { return getByName(id.getPath()); }
    public static Collection<Species> getSpecies() { return BY_NAME.values(); }
}
