// Stand-in for Minecraft 26.3's rendering maths: a rotation axis.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
	Axis XP = degrees -> new Quaternionf().rotationX((float) Math.toRadians(degrees));
	Axis YP = degrees -> new Quaternionf().rotationY((float) Math.toRadians(degrees));
	Axis ZP = degrees -> new Quaternionf().rotationZ((float) Math.toRadians(degrees));

	Quaternionf rotationDegrees(float degrees);
}
