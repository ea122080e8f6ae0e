// Stand-in for Minecraft 1.21.1's CompoundTag: a named map of values (entity persistent data).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }
    public void remove(String key) { values.remove(key); }
    public boolean isEmpty() { return values.isEmpty(); }
    public void putBoolean(String k, boolean v) { values.put(k, v); }
    public void putInt(String k, int v) { values.put(k, v); }
    public void putString(String k, String v) { values.put(k, v); }
    /**
     * Booleans and ints don't mix here; Minecraft stores booleans as bytes, so getInt and
     * getBoolean read either.
     */
    public boolean getBoolean(String k) { return values.get(k) instanceof Boolean b && b; }
    public int getInt(String k) { return values.get(k) instanceof Number n ? n.intValue() : 0; }
    public String getString(String k) { return values.get(k) instanceof String s ? s : ""; }
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        values.forEach((k, v) -> c.values.put(k, v instanceof CompoundTag t ? t.copy() : v));
        return c;
    }
    @Override public String toString() { return values.toString(); }
}
