// Stand-in for the special model registry: unbaked-model codecs by type id.
package net.minecraft.client.renderer.special;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.resources.Identifier;

public final class SpecialModelRenderers {
	private static final Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked<?>>> CODECS = new HashMap<>();

	public static void register(Identifier id, MapCodec<? extends SpecialModelRenderer.Unbaked<?>> codec) {
		CODECS.put(id, codec);
	}

	/** Decodes an unbaked special model, {"type": id, ...its fields}, and bakes it. */
	public static SpecialModelRenderer<?> bake(JsonObject json, EntityModelSet models) {
		var codec = CODECS.get(Identifier.parse(json.get("type").getAsString()));
		if (codec == null) throw new IllegalArgumentException("Unknown special model type " + json.get("type"));
		return codec.decode(json).bake(new SpecialModelRenderer.BakingContext(models));
	}
}
