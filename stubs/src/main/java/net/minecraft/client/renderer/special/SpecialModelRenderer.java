// Stand-in for a special item model renderer, baked from its unbaked (codec-backed) form.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3fc;

/**
 * Interface for a special item model renderer that is baked from an unbaked, codec-backed form;
 * here extractArgument returns null unless overridden.
 */
public interface SpecialModelRenderer<T> {
	void submit(T argument, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, boolean hasFoil, int outlineColor);

	void getExtents(Consumer<Vector3fc> output);

	default T extractArgument(ItemStack stack) {
		return null;
	}

	record BakingContext(EntityModelSet entityModelSet) {
	}

	interface Unbaked<T> {
		SpecialModelRenderer<T> bake(BakingContext context);

		MapCodec<? extends Unbaked<T>> type();
	}
}
