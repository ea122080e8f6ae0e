// Stand-in for DataFixerUpper's DataResult: a value, or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final String message;

    private DataResult(R value, String message) {
        this.value = value;
        this.message = message;
    }

    public record Error<R>(String message) {}

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    /**
     * Calls the supplier at once, and an error never carries a partial result; DataFixerUpper's
     * error keeps the supplier and builds the message only when asked, and can hold a partial
     * result.
     */
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message.get()); }

    public boolean isSuccess() { return message == null; }
    public boolean isError() { return message != null; }
    public Optional<R> result() { return isSuccess() ? Optional.ofNullable(value) : Optional.empty(); }
    public Optional<Error<R>> error() { return isError() ? Optional.of(new Error<>(message)) : Optional.empty(); }

    public R getOrThrow() {
        if (isError()) throw new IllegalStateException(message);
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return isSuccess() ? success(f.apply(value)) : new DataResult<>(null, message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        return isSuccess() ? f.apply(value) : new DataResult<>(null, message);
    }

    @Override public String toString() { return isSuccess() ? "DataResult[" + value + "]" : "DataResult.Error[" + message + "]"; }
}
