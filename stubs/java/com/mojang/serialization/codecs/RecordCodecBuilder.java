// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec from fields with getters.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> b = builder.apply(new Instance<>());
        return b.codec.codec();
    }

    private <T> DataResult<Map<String, T>> encodeField(O value, DynamicOps<T> ops, Map<String, T> map) {
        return codec.encode(getter.apply(value), ops, map);
    }

    public static final class Instance<O> {
        /**
         * Only a three-field group exists here; DataFixerUpper offers group for one up to sixteen
         * fields.
         */
        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3) { return new P3<>(f1, f2, f3); }
    }

    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
        /** Decodes the fields in order (the first error wins) and builds the record; encodes each getter's value. */
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function3<F1, F2, F3, O> make) {
            return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
                public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> map) {
                    // Unlike DataFixerUpper's RecordCodecBuilder, which decodes every field and
                    // joins the messages of all that fail, this stub reports only one failing
                    // field.
                    return f1.codec.decode(ops, map).flatMap(a -> f2.codec.decode(ops, map).flatMap(b ->
                            f3.codec.decode(ops, map).map(c -> make.apply(a, b, c))));
                }
                public <T> DataResult<Map<String, T>> encode(O value, DynamicOps<T> ops, Map<String, T> map) {
                    return f1.encodeField(value, ops, map).flatMap(m -> f2.encodeField(value, ops, m))
                            .flatMap(m -> f3.encodeField(value, ops, m));
                }
            });
        }
    }
}
