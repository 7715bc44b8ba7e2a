// Stand-in for Forge's RenderLivingEvent: after a living entity is drawn, with its render state.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.EventBus;

/**
 * Has no members of its own, and its Post is a standalone record here, whereas Forge's Post
 * extends RenderLivingEvent.
 */
public final class RenderLivingEvent<T extends LivingEntity, S extends LivingEntityRenderState, M> {
	public record Post<T extends LivingEntity, S extends LivingEntityRenderState, M>(S getState, PoseStack getPoseStack,
			CameraRenderState getCameraState, SubmitNodeCollector getNodeCollector) {
		public static final EventBus<Post<?, ?, ?>> BUS = new EventBus<>();
	}
}
