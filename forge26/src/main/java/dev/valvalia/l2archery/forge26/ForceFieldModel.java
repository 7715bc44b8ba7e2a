/*
 * Item special renderer that draws the wither armor model layer with a scrolling energy-swirl
 * texture. It is built from an Unbaked form that carries an optional display context. That context
 * picks the pose transform used both for drawing and for the GUI extents, so the on-screen bounds
 * match what is drawn.
 */
package dev.valvalia.l2archery.forge26;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.monster.wither.WitherBossModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.WitherRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.special.NoDataSpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Vector3fc;

public final class ForceFieldModel implements NoDataSpecialModelRenderer {
	private final WitherBossModel model;
	private final ItemDisplayContext displayContext;

	public ForceFieldModel(SpecialModelRenderer.BakingContext context, ItemDisplayContext displayContext) {
		this.model = new WitherBossModel(context.entityModelSet().bakeLayer(ModelLayers.WITHER_ARMOR));
		this.displayContext = displayContext;
	}

	@Override
	public void submit(
			PoseStack pose, SubmitNodeCollector collector, int lightCoords, int overlayCoords, boolean hasFoilType, int outlineColor
	) {
		Minecraft minecraft = Minecraft.getInstance();
		// Animation time comes from the local player's tick count plus the partial tick, and is
		// zero when there is no player, so the swirl stands still.
		float ageInTicks = minecraft.player == null
				? 0f
				: minecraft.player.tickCount + minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);
		WitherRenderState state = new WitherRenderState();
		state.ageInTicks = ageInTicks;
		// Push and pop keep this transform from leaking into whatever the caller renders next.
		pose.pushPose();
		transform(pose);
		Identifier texture = Identifier.withDefaultNamespace("textures/entity/wither/wither_armor.png");
		// The V offset scrolls steadily and wraps every 100 ticks; for example, at age 50 it is
		// 0.5. The U offset follows a cosine, so it sways back and forth instead of scrolling.
		float vOffset = ageInTicks * 0.01f % 1f;
		float uOffset = (float) Math.cos(ageInTicks * 0.02) * 3f % 1f;
		collector.submitModel(
				model, state, pose, RenderTypes.energySwirl(texture, uOffset, vOffset),
				lightCoords, overlayCoords, ARGB.color(255, 128, 128, 128)
		);
		pose.popPose();
	}

	private void transform(PoseStack pose) {
		switch (displayContext) {
			// These contexts take no placement step, only the shared rotation and scale after the
			// switch.
			case GUI, FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND -> {
			}
			case GROUND -> {
				pose.translate(0.25, 0, 0.5);
				pose.scale(0.625F, 0.625F, 0.625F);
			}
			case THIRD_PERSON_RIGHT_HAND, THIRD_PERSON_LEFT_HAND -> {
				pose.translate(0.25, 0.4, 0.5);
				pose.scale(0.625F, 0.625F, 0.625F);
			}
			// Every other context, including NONE (the codec default), gets its own flipped
			// placement and returns early, skipping the shared rotation below.
			default -> {
				pose.translate(0.5, 0.5, 0.5);
				pose.scale(0.6F, -0.6F, 0.6F);
				pose.translate(0, -0.45, 0);
				return;
			}
		}
		// Shared orientation for the GUI, ground, first-person and third-person contexts.
		pose.rotate(Axis.ZP.rotationDegrees(135));
		pose.rotate(Axis.YP.rotationDegrees(-115 - 40));
		pose.scale(0.6F, 0.6F, 0.6F);
		pose.translate(0, -1.6, 0);
	}

	@Override
	public void getExtents(Consumer<Vector3fc> output) {
		// A fresh PoseStack with the same transform gives extents in the same space that submit
		// draws in.
		PoseStack pose = new PoseStack();
		transform(pose);
		model.root().getExtentsForGui(pose, output);
	}

	public record Unbaked(ItemDisplayContext context) implements SpecialModelRenderer.Unbaked<Void> {
		/**
		 * The context field is optional and defaults to NONE, which falls into the default branch
		 * of transform.
		 */
		public static final MapCodec<Unbaked> CODEC = ItemDisplayContext.CODEC.optionalFieldOf("context", ItemDisplayContext.NONE)
				.xmap(Unbaked::new, Unbaked::context);

		@Override
		public SpecialModelRenderer<Void> bake(SpecialModelRenderer.BakingContext context) {
			return new ForceFieldModel(context, this.context);
		}

		@Override
		public MapCodec<Unbaked> type() {
			return CODEC;
		}
	}
}
