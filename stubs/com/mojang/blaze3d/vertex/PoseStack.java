// Stand-in for Minecraft 26.3's rendering: a stack of transform matrices.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Axis;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public final class PoseStack {
	private final Deque<Matrix4f> poses = new ArrayDeque<>();

	public PoseStack() { poses.push(new Matrix4f()); }

	public void pushPose() { poses.push(new Matrix4f(poses.peek())); }
	public void popPose() { poses.pop(); }

	/** A copy of the current transform. */
	public Matrix4f last() { return new Matrix4f(poses.peek()); }

	public void translate(double x, double y, double z) { poses.peek().translate((float) x, (float) y, (float) z); }
	public void scale(float x, float y, float z) { poses.peek().scale(x, y, z); }
	public void rotateDegrees(Axis axis, float degrees) { poses.peek().rotate(axis.rotationDegrees(degrees)); }
}
