// Stand-in for an entity's render state: what a renderer copies out of the entity each frame.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
	public double x, y, z;
	public float ageInTicks;
	public float boundingBoxHeight;
	public boolean appearsGlowing;
}
