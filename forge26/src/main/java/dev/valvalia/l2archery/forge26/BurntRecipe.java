/*
 * Defines a "burnt" recipe that converts item entities destroyed by fire damage into drops of a
 * result item. Its type and serializer are registered through DeferredRegisters under the
 * "l2complements" namespace. destroyed() scans every recipe on the server, applies each matching
 * BurntRecipe and spawns the output as new item entities at the destroyed entity's position.
 */
package dev.valvalia.l2archery.forge26;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategories;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public record BurntRecipe(Ingredient ingredient, ItemStackTemplate result, int chance) implements Recipe<SingleRecipeInput> {
	public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
			DeferredRegister.create(Registries.RECIPE_SERIALIZER, "l2complements");
	public static final DeferredRegister<RecipeType<?>> TYPES =
			DeferredRegister.create(Registries.RECIPE_TYPE, "l2complements");
	/**
	 * TYPE.get() and SERIALIZER.get() resolve only after these DeferredRegisters have been
	 * registered.
	 */
	public static final RegistryObject<RecipeType<BurntRecipe>> TYPE = TYPES.register("burnt", () -> new RecipeType<>() {
		@Override
		public String toString() {
			return "l2complements:burnt";
		}
	});
	/**
	 * The JSON codec requires chance ≥ 1, which keeps the division in destroyed() away from zero.
	 * The network stream codec is plain VAR_INT with no range check.
	 */
	public static final RegistryObject<RecipeSerializer<BurntRecipe>> SERIALIZER = SERIALIZERS.register("burnt", () -> new RecipeSerializer<>(
			RecordCodecBuilder.mapCodec(i -> i.group(
					Ingredient.CODEC.fieldOf("ingredient").forGetter(BurntRecipe::ingredient),
					ItemStackTemplate.CODEC.fieldOf("result").forGetter(BurntRecipe::result),
					Codec.intRange(1, Integer.MAX_VALUE).fieldOf("chance").forGetter(BurntRecipe::chance)
			).apply(i, BurntRecipe::new)),
			StreamCodec.composite(
					Ingredient.CONTENTS_STREAM_CODEC, BurntRecipe::ingredient,
					ItemStackTemplate.STREAM_CODEC, BurntRecipe::result,
					ByteBufCodecs.VAR_INT, BurntRecipe::chance,
					BurntRecipe::new
			)
	));

	@Override
	public boolean matches(SingleRecipeInput input, Level level) {
		return ingredient.test(input.item());
	}

	@Override
	public ItemStack assemble(SingleRecipeInput input) {
		return result.create();
	}

	/**
	 * Together with placementInfo, these overrides keep the recipe out of recipe-book placement
	 * and notifications.
	 */
	@Override
	public boolean isSpecial() {
		return true;
	}

	@Override
	public boolean showNotification() {
		return false;
	}

	@Override
	public String group() {
		return "";
	}

	@Override
	public RecipeSerializer<BurntRecipe> getSerializer() {
		return SERIALIZER.get();
	}

	@Override
	public RecipeType<BurntRecipe> getType() {
		return TYPE.get();
	}

	@Override
	public PlacementInfo placementInfo() {
		return PlacementInfo.NOT_PLACEABLE;
	}

	@Override
	public RecipeBookCategory recipeBookCategory() {
		return RecipeBookCategories.CRAFTING_MISC;
	}

	public static void destroyed(ItemStack stack, ItemEntity entity, DamageSource source) {
		// Only server levels and fire-tagged damage sources produce drops.
		if (!(entity.level() instanceof ServerLevel serverLevel)) return;
		if (!source.is(DamageTypeTags.IS_FIRE)) return;
		SingleRecipeInput input = new SingleRecipeInput(stack);
		// Every matching BurntRecipe fires, so overlapping recipes each add their own drops.
		for (RecipeHolder<?> holder : serverLevel.recipeAccess().getRecipes()) {
			if (!(holder.value() instanceof BurntRecipe recipe)) continue;
			if (!recipe.matches(input, serverLevel)) continue;
			// one result per "chance" items, the remainder converts with proportional probability
			int amount = stack.getCount() / recipe.chance();
			// For example, 10 items at chance 3 give 3 results, plus a fourth when nextInt(3) < 1,
			// a one-in-three chance.
			if (serverLevel.getRandom().nextInt(recipe.chance()) < stack.getCount() % recipe.chance()) amount++;
			// assemble runs once and its stack is used as a template for every drop.
			ItemStack result = recipe.assemble(input);
			int total = amount * result.getCount();
			while (total > 0) {
				// The total is split into stacks no larger than the result's limit. For example, 4
				// results of 20 items each, with a limit of 64, drop as 64 and 16.
				int count = Math.min(total, result.getMaxStackSize());
				total -= count;
				ItemStack drop = result.copyWithCount(count);
				// Each drop spawns with 0.5 upward velocity and no horizontal motion.
				serverLevel.addFreshEntity(new ItemEntity(serverLevel, entity.getX(), entity.getY(),
						entity.getZ(), drop, 0, 0.5, 0));
			}
		}
	}
}
