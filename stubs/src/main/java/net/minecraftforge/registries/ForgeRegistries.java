// Stand-in for Forge's ForgeRegistries: keys of Forge's own registries.
package net.minecraftforge.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.ingredients.IIngredientSerializer;

/**
 * Only two registry keys, unlike Forge's class, which also exposes the registries themselves as
 * fields.
 */
public final class ForgeRegistries {
	public static final class Keys {
		public static final ResourceKey<Registry<MapCodec<? extends ICondition>>> CONDITION_SERIALIZERS =
				ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("forge", "condition_serializers"));
		public static final ResourceKey<Registry<IIngredientSerializer<?>>> INGREDIENT_SERIALIZERS =
				ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("forge", "ingredient_serializers"));

		private Keys() {
		}
	}
}
