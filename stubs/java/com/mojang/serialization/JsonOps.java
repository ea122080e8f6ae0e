// Stand-in for DataFixerUpper's JsonOps: DynamicOps over gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.LinkedHashMap;
import java.util.Map;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    @Override public JsonElement createString(String value) { return new JsonPrimitive(value); }
    @Override public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }

    @Override public JsonElement createMap(Map<String, JsonElement> map) {
        JsonObject obj = new JsonObject();
        map.forEach(obj::add);
        return obj;
    }

    @Override public DataResult<String> getStringValue(JsonElement in) {
        return in.isJsonPrimitive() && in.getAsJsonPrimitive().isString() ? DataResult.success(in.getAsString())
                : DataResult.error(() -> "Not a string: " + in);
    }

    @Override public DataResult<Boolean> getBooleanValue(JsonElement in) {
        if (!in.isJsonPrimitive()) return DataResult.error(() -> "Not a boolean: " + in);
        JsonPrimitive p = in.getAsJsonPrimitive();
        // A number counts as true when getAsInt is non-zero; DataFixerUpper's JsonOps tests its
        // byte value, so 256 is true here but false there.
        return p.isBoolean() ? DataResult.success(p.getAsBoolean()) : p.isNumber() ? DataResult.success(p.getAsInt() != 0)
                : DataResult.error(() -> "Not a boolean: " + in);
    }

    @Override public DataResult<Map<String, JsonElement>> getMap(JsonElement in) {
        if (!in.isJsonObject()) return DataResult.error(() -> "Not a JSON object: " + in);
        Map<String, JsonElement> map = new LinkedHashMap<>();
        in.getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), e.getValue()));
        return DataResult.success(map);
    }
}
