// Stand-in for the baked model layers.
package net.minecraft.client.model.geom;

import java.util.List;

public class EntityModelSet {
	/** Every layer bakes to a one-block box here; only its extents are ever read. */
	public ModelPart bakeLayer(ModelLayerLocation location) {
		return new ModelPart(List.of(new ModelPart.Box(-8, 0, -8, 8, 16, 8)));
	}
}
