// Stand-in for the model layers the client bakes.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
	public static final ModelLayerLocation WITHER_ARMOR = new ModelLayerLocation(Identifier.withDefaultNamespace("wither"), "armor");
}
