// Stand-in host: renders one client frame (FOV, entities, hands, item models, GUI layers) into records.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.FirstPersonHandsAndItems;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.properties.numeric.UseDuration;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.RenderLivingEvent;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class ClientFrame {
	/** Item definitions (their "model") by item id, read from assets/<ns>/items/*.json on first use, and the special models baked from them. */
	private static Map<Identifier, JsonObject> definitions;
	private static final Map<Identifier, SpecialModelRenderer<?>> specials = new HashMap<>();

	public final float partialTick;
	public final GuiGraphicsExtractor gui;
	public final SubmitNodeCollector world = new SubmitNodeCollector();
	public final CameraRenderState camera = new CameraRenderState();
	/** After ComputeFovModifierEvent; 1 without a player. */
	public float fovModifier = 1;
	public final Map<Entity, EntityRenderState> entities = new LinkedHashMap<>();
	public final FirstPersonHandsAndItemsRenderState hands = new FirstPersonHandsAndItemsRenderState();
	/** Draw progress submitted for each arm, and each held stack's model. */
	public final Map<InteractionHand, Float> armDraw = new LinkedHashMap<>();
	public final Map<InteractionHand, ItemModel> heldModels = new LinkedHashMap<>();

	/** A stack's item model: the model id its definition selects (null with no definition), the pull property as read, and its special model (null if none) with that model's extents. */
	public record ItemModel(Identifier model, float pull, SpecialModelRenderer<?> special, List<Vector3fc> extents) {
	}

	private ClientFrame(float partialTick, int width, int height) {
		this.partialTick = partialTick;
		gui = new GuiGraphicsExtractor(width, height);
	}

	public static ClientFrame render(float partialTick) {
		return render(partialTick, 427, 240);
	}

	@SuppressWarnings("unchecked")
	public static ClientFrame render(float partialTick, int guiWidth, int guiHeight) {
		Minecraft mc = Minecraft.getInstance();
		mc.deltaTracker.partialTick = partialTick;
		ClientFrame f = new ClientFrame(partialTick, guiWidth, guiHeight);
		LocalPlayer player = mc.player;
		if (player != null) {
			f.camera.pos = player.getEyePosition();
			f.camera.orientation.rotationYXZ((float) Math.toRadians(-player.getYRot()), (float) Math.toRadians(player.getXRot()), 0);
			// The event starts from a fixed modifier of 1, whereas the game first derives it from
			// the player's flying, movement speed and item use.
			var fov = new ComputeFovModifierEvent(player, 1f);
			ComputeFovModifierEvent.BUS.post(fov);
			f.fovModifier = fov.getNewFovModifier();
		}
		if (mc.level != null) for (Entity e : mc.level.getEntities()) {
			var renderer = (EntityRenderer<Entity, EntityRenderState>) EntityRenderers.get(e);
			if (renderer == null) continue;
			EntityRenderState state = renderer.createRenderState();
			renderer.extractRenderState(e, state, partialTick);
			f.entities.put(e, state);
			PoseStack pose = new PoseStack();
			pose.translate(state.x - f.camera.pos.x, state.y - f.camera.pos.y, state.z - f.camera.pos.z);
			renderer.submit(state, pose, f.world, f.camera);
			if (state instanceof LivingEntityRenderState living)
				RenderLivingEvent.Post.BUS.post(new RenderLivingEvent.Post<>(living, pose, f.camera, f.world));
		}
		if (player != null) {
			new FirstPersonHandsAndItems().extractRenderState(player, partialTick, f.hands);
			for (InteractionHand hand : InteractionHand.values()) {
				ItemStack stack = hand == InteractionHand.MAIN_HAND ? f.hands.mainHandItem : f.hands.offHandItem;
				PoseStack pose = new PoseStack();
				f.armDraw.put(hand, new FirstPersonHandsAndItemsRenderer().submitArmWithItem(f.hands, hand, stack, pose, f.world));
				if (!stack.isEmpty()) f.heldModels.put(hand, renderItem(stack, player, pose, f.world));
			}
		}
		mc.gui.layers.extract(f.gui, mc.deltaTracker);
		return f;
	}

	/** Renders a stack's item model: evaluates its item definition, then its special model if the definition names one. */
	@SuppressWarnings("unchecked")
	public static ItemModel renderItem(ItemStack stack, LivingEntity owner, PoseStack pose, SubmitNodeCollector collector) {
		// Definitions are read once per run and kept, so packs added later are never seen, unlike
		// the game, which rereads item definitions on each resource reload.
		if (definitions == null) definitions = readDefinitions();
		Identifier id = stack.getItem().builtInRegistryHolder().key().identifier();
		float[] pull = {0};
		Identifier model = definitions.containsKey(id) ? select(definitions.get(id), stack, owner, pull) : null;
		var special = (SpecialModelRenderer<Object>) specials.get(id);
		List<Vector3fc> extents = new ArrayList<>();
		if (special != null) {
			special.submit(special.extractArgument(stack), pose, collector, 0xF000F0, 0, false, 0);
			special.getExtents(v -> extents.add(new Vector3f(v)));
		}
		return new ItemModel(model, pull[0], special, extents);
	}

	/** The model id an item model selects for the stack; a use_duration dispatch stores the property's value in pull[0]. */
	private static Identifier select(JsonObject model, ItemStack stack, LivingEntity owner, float[] pull) {
		return switch (model.get("type").getAsString()) {
			case "minecraft:model" -> Identifier.parse(model.get("model").getAsString());
			case "minecraft:special" -> Identifier.parse(model.get("base").getAsString());
			// The condition's property field is ignored: this always tests, as the game's
			// using_item property does, whether the owner is using this very stack.
			case "minecraft:condition" -> select(model.getAsJsonObject(owner != null && owner.isUsingItem() && owner.getUseItem() == stack ? "on_true" : "on_false"), stack, owner, pull);
			case "minecraft:range_dispatch" -> {
				// The property field is ignored here too: the value is always the use duration,
				// and the last entry in array order whose threshold is met wins, where the game
				// sorts entries by threshold.
				pull[0] = new UseDuration(false).get(stack, Minecraft.getInstance().level, owner, 0);
				JsonObject picked = model.getAsJsonObject("fallback");
				for (var entry : model.getAsJsonArray("entries"))
					if (pull[0] * model.get("scale").getAsFloat() >= entry.getAsJsonObject().get("threshold").getAsFloat()) picked = entry.getAsJsonObject().getAsJsonObject("model");
				yield select(picked, stack, owner, pull);
			}
			default -> throw new IllegalArgumentException("Unknown item model type " + model.get("type"));
		};
	}

	/** Item definitions by item id; those whose model is {"type": "minecraft:special", "model": {unbaked special model}} are baked too. */
	private static Map<Identifier, JsonObject> readDefinitions() {
		Map<Identifier, JsonObject> out = new HashMap<>();
		var models = new EntityModelSet();
		new ClasspathResources("assets").listResources("items", id -> id.getPath().endsWith(".json")).forEach((id, res) -> {
			JsonObject model;
			try {
				model = JsonParser.parseString(res.readAllAsString()).getAsJsonObject().getAsJsonObject("model");
			} catch (IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
			String path = id.getPath();
			Identifier item = Identifier.fromNamespaceAndPath(id.getNamespace(), path.substring(6, path.length() - 5));
			out.put(item, model);
			// Only a special model at the top of a definition is baked; one nested under a
			// condition or a dispatch gets none, unlike the game.
			if (model.get("type").getAsString().equals("minecraft:special"))
				specials.put(item, SpecialModelRenderers.bake(model.getAsJsonObject("model"), models));
		});
		return out;
	}
}
