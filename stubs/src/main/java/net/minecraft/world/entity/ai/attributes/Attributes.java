// Stand-in for Minecraft's Attributes: the vanilla attributes an entity reads, registered under minecraft ids.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only six of Minecraft's attributes are declared; their defaults and bounds match the vanilla
 * values.
 */
public final class Attributes {
	public static final Holder<Attribute> MAX_HEALTH = of("max_health", 20, 1, 1024);
	public static final Holder<Attribute> MOVEMENT_SPEED = of("movement_speed", 0.7, 0, 1024);
	public static final Holder<Attribute> FLYING_SPEED = of("flying_speed", 0.4, 0, 1024);
	public static final Holder<Attribute> ARMOR = of("armor", 0, 0, 30);
	public static final Holder<Attribute> KNOCKBACK_RESISTANCE = of("knockback_resistance", 0, 0, 1);
	public static final Holder<Attribute> ATTACK_DAMAGE = of("attack_damage", 2, 0, 2048);

	private static Holder<Attribute> of(String name, double value, double min, double max) {
		return RegistryAccess.INSTANCE.registryOrThrow(Registries.ATTRIBUTE).register(
				ResourceKey.create(Registries.ATTRIBUTE, Identifier.withDefaultNamespace(name)),
				new Attribute("attribute.name." + name, value, min, max));
	}
}
