// Stand-in for Minecraft 1.21.1's RandomSource: a seedable random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * Seeds from System.nanoTime, whereas Minecraft's create() takes its seed from its own
     * unique-seed generator.
     */
    static RandomSource create() { return create(System.nanoTime()); }
    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public void setSeed(long s) { r.setSeed(s); }
            public int nextInt() { return r.nextInt(); }
            public int nextInt(int bound) { return r.nextInt(bound); }
            public long nextLong() { return r.nextLong(); }
            public boolean nextBoolean() { return r.nextBoolean(); }
            public float nextFloat() { return r.nextFloat(); }
            public double nextDouble() { return r.nextDouble(); }
            public double nextGaussian() { return r.nextGaussian(); }
        };
    }
    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    default int nextIntBetweenInclusive(int lo, int hi) { return lo + nextInt(hi - lo + 1); }
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();
}
