// Stand-in for the arrow renderer: a textured arrow turned to the entity's rotation.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.ArrowRenderState;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

public abstract class ArrowRenderer<T extends AbstractArrow, S extends ArrowRenderState> extends EntityRenderer<T, S> {
	protected ArrowRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public void extractRenderState(T entity, S state, float partialTick) {
		super.extractRenderState(entity, state, partialTick);
		state.xRot = entity.getXRot();
		state.yRot = entity.getYRot();
	}

	protected abstract Identifier getTextureLocation(S state);

	@Override
	public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		// Only the texture and state are recorded here, while Minecraft draws the arrow model with
		// that texture.
		collector.submit("arrow", getTextureLocation(state), state, null, pose, -1);
	}
}
