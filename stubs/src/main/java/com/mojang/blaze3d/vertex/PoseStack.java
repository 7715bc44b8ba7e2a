// Stand-in for the pose stack: a stack of joml matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;

import org.joml.Matrix4f;
import org.joml.Quaternionfc;
import org.joml.Vector3f;

/**
 * A stack of joml matrices; unlike the real pose stack, each pose here carries no normal matrix.
 */
public class PoseStack {
	private final ArrayDeque<Pose> stack = new ArrayDeque<>();

	public PoseStack() {
		stack.push(new Pose(new Matrix4f()));
	}

	public void pushPose() {
		stack.push(new Pose(new Matrix4f(last().pose)));
	}

	public void popPose() {
		if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow");
		stack.pop();
	}

	public Pose last() {
		return stack.peek();
	}

	public void translate(double x, double y, double z) {
		last().pose.translate((float) x, (float) y, (float) z);
	}

	public void scale(float x, float y, float z) {
		last().pose.scale(x, y, z);
	}

	public void rotate(Quaternionfc rotation) {
		last().pose.rotate(rotation);
	}

	public record Pose(Matrix4f pose) {
		public Vector3f transform(float x, float y, float z) {
			return pose.transformPosition(x, y, z, new Vector3f());
		}
	}
}
