// Stand-in for the entity renderer registry: providers by entity type, each renderer made once.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class EntityRenderers {
	private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
	private static final Map<Object, EntityRenderer<?, ?>> RENDERERS = new HashMap<>();

	/** Called by EntityRenderersEvent.RegisterRenderers. */
	public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
		PROVIDERS.put(type, provider);
		RENDERERS.remove(type);
	}

	/** The entity's registered renderer; otherwise the plain living renderer for a living entity, or null. */
	public static EntityRenderer<?, ?> get(Entity entity) {
		var provider = PROVIDERS.get(entity.getType());
		if (provider != null) return RENDERERS.computeIfAbsent(entity.getType(), t -> provider.create(new EntityRendererProvider.Context()));
		return entity instanceof LivingEntity ? RENDERERS.computeIfAbsent(LivingEntity.class, t -> new LivingEntityRenderer(null)) : null;
	}
}
