// Stand-in for RCT API's trainer registry: trainer models by id.
package com.gitlab.srcmc.rctapi.api.trainer;

import java.util.*;

public class TrainerRegistry {
    private final Map<String, Object> trainers = new HashMap<>();
    public void register(String id, Object trainer) { trainers.put(id, trainer); }
    public void unregister(String id) { trainers.remove(id); }
    public <T> T getById(String id, Class<T> type) {
        Object t = trainers.get(id);
        return type.isInstance(t) ? type.cast(t) : null;
    }
}
