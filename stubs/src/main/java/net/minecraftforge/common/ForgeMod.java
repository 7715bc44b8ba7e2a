// Stand-in for Forge's ForgeMod: Forge's own registered attributes.
package net.minecraftforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ForgeMod {
	/** Filled by the host before any mod register. */
	public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(Registries.ATTRIBUTE, "forge");
	public static final RegistryObject<Attribute> SWIM_SPEED =
			ATTRIBUTES.register("swim_speed", () -> new Attribute("forge.swim_speed", 1.0, 0.0, 1024.0));
}
