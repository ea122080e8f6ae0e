// Stand-in for Cobblemon 1.6's PokemonProperties: "species level=N shiny gender=... nature=... uncatchable"
// parsed, applied to a Pokémon or used to create one.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.Locale;

public class PokemonProperties {
    public static final Companion Companion = new Companion();

    private String species, nature;
    private Integer level;
    private Gender gender;
    private Boolean shiny;
    private boolean uncatchable;

    public String getSpecies() { return species; }
    public void setSpecies(String s) { species = s; }
    public Integer getLevel() { return level; }
    public void setLevel(Integer l) { level = l; }
    public Gender getGender() { return gender; }
    public void setGender(Gender g) { gender = g; }
    public Boolean getShiny() { return shiny; }
    public void setShiny(Boolean s) { shiny = s; }

    public void apply(Pokemon p) {
        if (species != null && PokemonSpecies.getByName(strip(species)) != null) p.setSpecies(PokemonSpecies.getByName(strip(species)));
        if (level != null) p.setLevel(level);
        if (gender != null) p.setGender(gender);
        if (shiny != null) p.setShiny(shiny);
        if (nature != null) p.setNature(Natures.getNature(nature));
        if (uncatchable) p.getPersistentData().putBoolean("uncatchable", true);
    }

    public Pokemon create() {
        Pokemon p = new Pokemon();
        apply(p);
        p.heal();
        return p;
    }

    private static String strip(String id) { return id.contains(":") ? id.substring(id.indexOf(':') + 1) : id; }

    public static final class Companion {
        private Companion() {}
        /**
         * Reads only the level, shiny, gender, nature and uncatchable keys and drops other
         * key=value tokens, while Cobblemon's parser understands many more properties.
         */
        public PokemonProperties parse(String text) {
            PokemonProperties props = new PokemonProperties();
            for (String token : text.trim().split("\\s+")) {
                if (token.isEmpty()) continue;
                String t = token.toLowerCase(Locale.ROOT);
                int eq = t.indexOf('=');
                String key = eq < 0 ? t : t.substring(0, eq), value = eq < 0 ? "" : t.substring(eq + 1);
                switch (key) {
                    case "level", "lvl" -> props.level = Integer.parseInt(value);
                    case "shiny" -> props.shiny = value.isEmpty() || value.equals("yes") || value.equals("true");
                    case "gender" -> props.gender = Gender.valueOf(value.toUpperCase(Locale.ROOT));
                    case "nature" -> props.nature = value;
                    case "uncatchable" -> props.uncatchable = true;
                    case "male", "female", "genderless" -> props.gender = Gender.valueOf(key.toUpperCase(Locale.ROOT));
                    default -> { if (eq < 0) props.species = t; }
                }
            }
            return props;
        }
    }
}
