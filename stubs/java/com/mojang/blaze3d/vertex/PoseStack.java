// Stand-in for Minecraft 1.21.1's PoseStack: a stack of transforms (JOML matrices).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f()));
    }

    /**
     * Only a position matrix here; Minecraft's Pose also keeps a normal matrix.
     */
    public record Pose(Matrix4f pose) {}

    public void pushPose() { stack.push(new Pose(new Matrix4f(last().pose()))); }
    public void popPose() { stack.pop(); }
    public Pose last() { return stack.peek(); }
    public boolean clear() { return stack.size() == 1; }
    public void translate(float x, float y, float z) { last().pose().translate(x, y, z); }
    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }
    public void scale(float x, float y, float z) { last().pose().scale(x, y, z); }
}
