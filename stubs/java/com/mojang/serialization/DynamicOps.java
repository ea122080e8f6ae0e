// Stand-in for DataFixerUpper's DynamicOps: how to build and read values of one data format
// (maps are keyed by string here).
package com.mojang.serialization;

import java.util.Map;

public interface DynamicOps<T> {
    T createString(String value);
    T createBoolean(boolean value);
    T createMap(Map<String, T> map);
    DataResult<String> getStringValue(T input);
    DataResult<Boolean> getBooleanValue(T input);
    DataResult<Map<String, T>> getMap(T input);
}
