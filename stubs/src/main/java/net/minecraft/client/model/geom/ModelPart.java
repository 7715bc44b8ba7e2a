// Stand-in for a model part: boxes in pixel units (1/16 block).
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.function.Consumer;

import org.joml.Vector3fc;

public record ModelPart(List<Box> boxes) {
	public record Box(float x0, float y0, float z0, float x1, float y1, float z1) {
	}

	/** Reports every box corner, in blocks, through the given pose. */
	public void getExtentsForGui(PoseStack pose, Consumer<Vector3fc> output) {
		for (Box b : boxes)
			for (int i = 0; i < 8; i++)
				output.accept(pose.last().transform(((i & 1) == 0 ? b.x0 : b.x1) / 16, ((i & 2) == 0 ? b.y0 : b.y1) / 16,
						((i & 4) == 0 ? b.z0 : b.z1) / 16));
	}
}
