// Stand-in for the node collector: records each submission, custom geometry with its vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SubmitNodeCollector {
	/** A vertex in the pose's space, with its colour. */
	public static final class Vertex {
		public Vector3f pos;
		public int color = -1;
	}

	/** A model with its state, custom geometry with its vertices, or the host's own (entity, item, arm). */
	public record Submission(String kind, Object subject, Object state, RenderType type, Matrix4f pose, int color, List<Vertex> vertices) {
	}

	public final List<Submission> submissions = new ArrayList<>();

	/**
	 * Light and overlay are ignored in this stub, while Minecraft uses them when drawing the
	 * model.
	 */
	public void submitModel(Model model, Object state, PoseStack pose, RenderType type, int light, int overlay, int argb) {
		submit("model", model, state, type, pose, argb);
	}

	public void submitCustomGeometry(PoseStack pose, RenderType type, CustomGeometryRenderer geometry) {
		List<Vertex> out = new ArrayList<>();
		geometry.render(pose.last(), new VertexConsumer() {
			@Override
			public VertexConsumer addVertex(PoseStack.Pose p, float x, float y, float z) {
				out.add(new Vertex());
				out.getLast().pos = p.transform(x, y, z);
				return this;
			}

			@Override
			public VertexConsumer setColor(int argb) {
				out.getLast().color = argb;
				return this;
			}

			@Override
			public VertexConsumer setUv(float u, float v) {
				// Texture coordinates are dropped in this stub, so only position and colour are
				// recorded.
				return this;
			}
		});
		submit("geometry", null, null, type, pose, -1, out.toArray(Vertex[]::new));
	}

	public void submit(String kind, Object subject, Object state, RenderType type, PoseStack pose, int color, Vertex... vertices) {
		if (type != null && RenderPipelines.PIPELINES_BY_LOCATION.get(type.setup().pipeline().getLocation()) != type.setup().pipeline())
			throw new IllegalStateException("Unregistered render pipeline " + type.setup().pipeline().getLocation());
		submissions.add(new Submission(kind, subject, state, type, new Matrix4f(pose.last().pose()), color, List.of(vertices)));
	}

	@FunctionalInterface
	public interface CustomGeometryRenderer {
		void render(PoseStack.Pose pose, VertexConsumer consumer);
	}
}
