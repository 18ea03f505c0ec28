// Stand-in for Mojang's PoseStack: a stack of transformation matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import com.mojang.math.Axis;
import org.joml.Matrix4f;

public final class PoseStack {
    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Matrix4f());
    }

    /**
     * Copies only the position matrix; Minecraft's PoseStack entries also carry a normal matrix.
     */
    public void pushPose() {
        poses.push(new Matrix4f(poses.peek()));
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(double x, double y, double z) {
        poses.peek().translate((float) x, (float) y, (float) z);
    }

    public void rotateDegrees(Axis axis, float degrees) {
        poses.peek().rotate(axis.rotationDegrees(degrees));
    }

    /** The current pose. */
    public Matrix4f pose() {
        return poses.peek();
    }
}
