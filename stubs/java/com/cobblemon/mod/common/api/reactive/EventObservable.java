// Stand-in for Cobblemon 1.6's EventObservable: subscribers by priority, emitted in order.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;
import java.util.*;
import java.util.function.Consumer;

public class EventObservable<T> {
    private record Sub<T>(Priority priority, long order, Consumer<T> handler) {}
    private final List<Sub<T>> subs = new ArrayList<>();
    private long counter;

    /**
     * Returns nothing here, so a handler can't be unsubscribed; Cobblemon returns a subscription.
     */
    public void subscribe(Priority priority, Consumer<T> handler) {
        subs.add(new Sub<>(priority, counter++, handler));
        subs.sort(Comparator.comparing((Sub<T> s) -> s.priority).thenComparingLong(s -> s.order));
    }

    public T post(T event) {
        for (Sub<T> s : List.copyOf(subs)) s.handler.accept(event);
        return event;
    }
}
