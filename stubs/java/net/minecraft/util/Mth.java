// Stand-in for Minecraft 1.21.1's Mth: small math helpers.
package net.minecraft.util;

/**
 * Every helper here uses plain Math, so sin and cos give exact values, unlike Minecraft's Mth,
 * which reads them from a precomputed table.
 */
public final class Mth {
    private Mth() {}
    public static float sin(float a) { return (float) Math.sin(a); }
    public static float cos(float a) { return (float) Math.cos(a); }
    public static float sqrt(float a) { return (float) Math.sqrt(a); }
    public static int floor(double d) { return (int) Math.floor(d); }
    public static int ceil(double d) { return (int) Math.ceil(d); }
    public static int clamp(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }
    public static float clamp(float v, float lo, float hi) { return Math.min(Math.max(v, lo), hi); }
    public static double clamp(double v, double lo, double hi) { return Math.min(Math.max(v, lo), hi); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
}
