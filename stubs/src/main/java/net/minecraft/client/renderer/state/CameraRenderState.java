// Stand-in for the camera's render state: where it is and how it is turned.
package net.minecraft.client.renderer.state;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class CameraRenderState {
	public Vec3 pos = Vec3.ZERO;
	public final Quaternionf orientation = new Quaternionf();
}
