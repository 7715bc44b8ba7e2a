// Stand-in for an entity renderer: makes a state, fills it from the entity, then submits it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
	protected EntityRenderer(EntityRendererProvider.Context context) {
	}

	public abstract S createRenderState();

	public void extractRenderState(T entity, S state, float partialTick) {
		var pos = entity.getPosition(partialTick);
		state.x = pos.x;
		state.y = pos.y;
		state.z = pos.z;
		state.boundingBoxHeight = (float) entity.getBbHeight();
		state.appearsGlowing = Minecraft.getInstance().shouldEntityAppearGlowing(entity);
	}

	/** Submits the state at the pose, which the frame has moved to the entity. */
	public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		collector.submit("entity", this, state, null, pose, -1);
	}
}
