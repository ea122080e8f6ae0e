// Stand-in for FML's ModList: the set of loaded mods (the launcher fills it; --without removes some).
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Set<String> getModIds() { return mods.keySet(); }

    public ModContainer add(ModContainer container) {
        mods.put(container.getModId(), container);
        return container;
    }

    public void remove(String modId) { mods.remove(modId); }
}
