// Stand-in for Minecraft 1.21.1's DeltaTracker: the frame's partial tick.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = fixed(0f);
    DeltaTracker ONE = fixed(1f);

    float getGameTimeDeltaTicks();
    float getGameTimeDeltaPartialTick(boolean runsNormally);
    float getRealtimeDeltaTicks();

    static DeltaTracker fixed(float value) {
        return new DeltaTracker() {
            public float getGameTimeDeltaTicks() { return value; }
            public float getGameTimeDeltaPartialTick(boolean runsNormally) { return value; }
            public float getRealtimeDeltaTicks() { return value; }
        };
    }
}
