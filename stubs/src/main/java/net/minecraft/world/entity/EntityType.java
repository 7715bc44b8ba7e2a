// Stand-in for Minecraft's EntityType: a factory with a size, registered under an id.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
	@FunctionalInterface
	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	private final EntityFactory<T> factory;
	private final float width, height;
	private final ResourceKey<EntityType<?>> key;

	public EntityType(EntityFactory<T> factory, float width, float height, ResourceKey<EntityType<?>> key) {
		this.factory = factory;
		this.width = width;
		this.height = height;
		this.key = key;
	}

	/**
	 * This always builds an entity. Minecraft's create also takes a spawn reason and gives null
	 * when the type's feature is disabled.
	 */
	public T create(Level level) { return factory.create(this, level); }

	public float getWidth() { return width; }

	public float getHeight() { return height; }

	/** The registered holder (with its tags), or a direct holder before registration. */
	public Holder<EntityType<?>> builtInRegistryHolder() {
		return RegistryAccess.INSTANCE.<EntityType<?>>registryOrThrow(Registries.ENTITY_TYPE).wrapAsHolder(this);
	}

	@Override
	public String toString() { return key.identifier().toString(); }

	/** Category, tracking range and update interval are accepted and not used. */
	public static final class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private float width = 0.6f, height = 1.8f;

		private Builder(EntityFactory<T> factory) { this.factory = factory; }

		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }

		public Builder<T> sized(float width, float height) {
			this.width = width;
			this.height = height;
			return this;
		}

		public Builder<T> clientTrackingRange(int range) { return this; }

		public Builder<T> updateInterval(int interval) { return this; }

		public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(factory, width, height, key); }
	}
}
