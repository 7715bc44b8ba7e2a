/*
 * Draws effect icons over living entities on the client. A custom pipeline with additive blending,
 * depth test set to always pass and no depth write is registered once when the class loads. One
 * RenderType per texture is cached in TYPES. After each living entity renders, the icons from its
 * EffectIconState render state are laid out as a near-square grid of quads. The grid is centred at
 * half the entity's height and rotated by the camera orientation. Logout and client level unload
 * reset EffectOverlayClientState.
 */
package dev.valvalia.l2archery.forge26;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.pipeline.BlendFunction;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.CompareOp;
import com.mojang.renderpearl.api.pipeline.DepthStencilState;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "l2archery", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class EffectOverlayClient {

	/**
	 * Filled lazily with one entry per texture id and never evicted.
	 */
	private static final Map<Identifier, RenderType> TYPES = new HashMap<>();

	private static final RenderPipeline PIPELINE = register(RenderPipeline.builder(RenderPipelines.TEXT_SNIPPET)
			.withLocation(L2ArcheryArrows.id("pipeline/effect_icons"))
			.withShaderDefine("IS_SEE_THROUGH")
			.withCull(false)
			.withColorTargetState(new ColorTargetState(BlendFunction.ADDITIVE))
			.withDepthStencilState(new DepthStencilState(CompareOp.ALWAYS_PASS, false))
			.build());

	private static RenderPipeline register(RenderPipeline pipeline) {
		// putIfAbsent returns the existing entry if this location is already registered, which
		// makes class initialisation fail.
		if (RenderPipelines.PIPELINES_BY_LOCATION.putIfAbsent(pipeline.getLocation(), pipeline) != null)
			throw new IllegalStateException("Duplicate effect icon pipeline");
		return pipeline;
	}

	@SubscribeEvent
	public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
		EffectOverlayClientState.clear();
	}

	@SubscribeEvent
	public static void unload(LevelEvent.Unload event) {
		if (event.getLevel() instanceof Level level && level.isClientSide())
			EffectOverlayClientState.unload(level);
	}

	@SubscribeEvent
	public static void render(RenderLivingEvent.Post<?, ?, ?> event) {
		// Nothing is drawn when the option is off or the render state does not carry icons.
		if (!ArcheryClientConfig.SHOW_EFFECT_ICONS.get() ||
				!(event.getState() instanceof EffectIconState state)) return;
		var icons = state.l2archery$icons();
		if (icons.isEmpty()) return;
		int count = icons.size();
		// The grid is side columns by rows rows: side = ceil(sqrt(count)) and rows =
		// ceil(count/side). Five icons give side 3 and rows 2.
		int side = (int) Math.ceil(Math.sqrt(count));
		int rows = (count + side - 1) / side;
		var pose = event.getPoseStack();
		pose.pushPose();
		// Moves to mid-height and turns the quad plane toward the camera.
		pose.translate(0, event.getState().boundingBoxHeight / 2, 0);
		pose.rotate(event.getCameraState().orientation);
		for (int i = 0; i < count; i++) {
			var icon = icons.get(i);
			// Bleed picks a texture from bleed_0 to bleed_8 by the clamped amplifier, and frozen
			// uses the ice texture. Every other effect path is used directly as the texture name.
			String texture = switch (icon.effect()) {
				case "bleed" -> "bleed_" + Math.clamp(icon.amplifier(), 0, 8);
				case "frozen" -> "ice";
				default -> icon.effect();
			};
			var id = ComplementEffects.id("textures/effect_overlay/" + texture + ".png");
			var render = TYPES.computeIfAbsent(id, t -> RenderType.create("l2archery_effect_icon",
					RenderSetup.builder(PIPELINE).withTexture("Sampler0", t).createRenderSetup()));
			int row = i / side;
			// offset centres a short last row. With five icons, row 1 holds 2 of 3 slots, so
			// offset = 0.5. Icon 3 then gets minX = -0.5 + 0.5/3 ≈ -0.333.
			float offset = (side - Math.min(side, count - row * side)) / 2f;
			float minX = -0.5f + (offset + i - row * side) / side;
			float maxX = minX + 1f / side;
			// The rows are centred vertically within the unit square. With side 3 and rows 2, row
			// 0 starts at -0.5 + 0.5/3 ≈ -0.333.
			float minY = -0.5f + ((side - rows) / 2f + row) / side;
			float maxY = minY + 1f / side;
			event.getNodeCollector().submitCustomGeometry(pose, render, (p2, vertex) -> {
				// u runs from 1 at minX to 0 at maxX, and v from 1 at minY to 0 at maxY.
				vertex(p2, vertex, maxX, minY, 0, 1);
				vertex(p2, vertex, minX, minY, 1, 1);
				vertex(p2, vertex, minX, maxY, 1, 0);
				vertex(p2, vertex, maxX, maxY, 0, 0);
			});
		}
		pose.popPose();
	}

	private static void vertex(PoseStack.Pose pose, VertexConsumer vertex,
							   float x, float y, float u, float v) {
		// Opaque white leaves the sampled texture colours unchanged.
		vertex.addVertex(pose, x, y, 0).setColor(0xFFFFFFFF).setUv(u, v);
	}
}
