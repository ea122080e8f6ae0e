// Stand-in for RCT API's RCTApi: holds the trainer registry.
package com.gitlab.srcmc.rctapi.api;

import com.gitlab.srcmc.rctapi.api.trainer.TrainerRegistry;

public class RCTApi {
    private final TrainerRegistry trainerRegistry = new TrainerRegistry();
    public TrainerRegistry getTrainerRegistry() { return trainerRegistry; }
}
