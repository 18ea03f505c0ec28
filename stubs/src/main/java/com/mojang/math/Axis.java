// Stand-in for Mojang's Axis: rotations about the positive x, y and z axes.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis XP = degrees -> new Quaternionf().rotationX((float) Math.toRadians(degrees));
    Axis YP = degrees -> new Quaternionf().rotationY((float) Math.toRadians(degrees));
    Axis ZP = degrees -> new Quaternionf().rotationZ((float) Math.toRadians(degrees));

    Quaternionf rotationDegrees(float degrees);
}
