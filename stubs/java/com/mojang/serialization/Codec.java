// Stand-in for DataFixerUpper's Codec: encodes a value into any DynamicOps format and decodes it.
package com.mojang.serialization;

import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<String> STRING = primitive(DynamicOps::createString, DynamicOps::getStringValue);
    Codec<Boolean> BOOL = primitive(DynamicOps::createBoolean, DynamicOps::getBooleanValue);

    @SuppressWarnings("unchecked")
    private static <A> Codec<A> primitive(BiFunction<DynamicOps<Object>, A, Object> w,
            BiFunction<DynamicOps<Object>, Object, DataResult<A>> r) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                return DataResult.success((T) w.apply((DynamicOps<Object>) ops, value));
            }
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return r.apply((DynamicOps<Object>) ops, input); }
        };
    }

    default MapCodec<A> fieldOf(String name) { return field(name, null, false); }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return field(name, defaultValue, true); }

    /** A named field; an optional one decodes to the default when absent and is left out when equal to it. */
    private MapCodec<A> field(String name, A defaultValue, boolean optional) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> map) {
                T v = map.get(name);
                if (v != null) return parse(ops, v);
                return optional ? DataResult.success(defaultValue) : DataResult.error(() -> "No key " + name + " in " + map);
            }
            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> map) {
                if (optional && Objects.equals(value, defaultValue)) return DataResult.success(map);
                return encodeStart(ops, value).map(t -> { map.put(name, t); return map; });
            }
        };
    }
}
