/*
 * Adds a recipe-viewer page for burnt recipes to JEI. JEI first calls registerCategories, which
 * builds the Category from its GUI helper, and then registerRecipes, which copies every
 * client-synced recipe of BurntRecipe.TYPE under TYPE. TYPE is the shared key: Category returns it
 * from getRecipeType, so the registered recipes show up in that category. For each recipe,
 * Category lays out one input slot and one output slot, then draws an arrow and three lines of
 * centered text.
 */
package dev.valvalia.l2archery.forge26;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.common.Internal;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;

@JeiPlugin
public final class BurningJeiPlugin implements IModPlugin {

	/**
	 * The same TYPE object must be used both for registration and by Category, or JEI cannot match
	 * recipes to the category.
	 */
	public static final IRecipeType<RecipeHolder<BurntRecipe>> TYPE = IRecipeType.create("l2complements", "burnt", RecipeHolder.class);

	@Override
	public Identifier getPluginUid() {
		return Identifier.parse("l2archery:burning_jei");
	}

	@Override
	public void registerCategories(IRecipeCategoryRegistration registration) {
		registration.addRecipeCategories(new Category(registration.getJeiHelpers().getGuiHelper()));
	}

	@Override
	public void registerRecipes(IRecipeRegistration registration) {
		// Only recipes synced to the client are listed, copied here into a list.
		registration.addRecipes(TYPE, List.copyOf(Internal.getClientSyncedRecipes().byType(BurntRecipe.TYPE.get())));
	}

	private static final class Category implements IRecipeCategory<RecipeHolder<BurntRecipe>> {

		/**
		 * The arrow is drawn between the slots on every recipe, and the icon marks the category
		 * tab.
		 */
		final IDrawable arrow, icon;

		Category(IGuiHelper helper) {
			this.arrow = helper.getRecipeArrow();
			this.icon = helper.createDrawableItemLike(Items.FIRE_CHARGE);
		}

		@Override
		public IRecipeType<RecipeHolder<BurntRecipe>> getRecipeType() {
			return TYPE;
		}

		@Override
		public Component getTitle() {
			return Component.translatable("jei.l2archery.burning.title");
		}

		@Override
		public IDrawable getIcon() {
			return icon;
		}

		@Override
		public int getWidth() {
			return 174;
		}

		@Override
		public int getHeight() {
			return 78;
		}

		@Override
		public Identifier getIdentifier(RecipeHolder<BurntRecipe> recipe) {
			return recipe.id().identifier();
		}

		@Override
		public List<Identifier> getSourceRecipeIds(RecipeHolder<BurntRecipe> recipe) {
			return List.of(recipe.id().identifier());
		}

		@Override
		public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<BurntRecipe> recipe, IFocusGroup focuses) {
			// The input slot shows the ingredient's display items, and its tooltip adds the stack
			// rule line.
			builder.addInputSlot(25, 7).setStandardSlotBackground()
					.add(recipe.value().ingredient().display())
					.addRichTooltipCallback((view, tooltip) -> tooltip.add(Component.translatable("jei.l2archery.burning.stack_rule")));
			// The output is built from an empty input, so the shown result must not depend on the
			// input stack.
			builder.addOutputSlot(129, 7).setOutputSlotBackground()
					.add(recipe.value().assemble(new SingleRecipeInput(ItemStack.EMPTY)));
		}

		@Override
		public void draw(RecipeHolder<BurntRecipe> recipe, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
			arrow.draw(graphics, 76, 7);
			var font = Minecraft.getInstance().font;
			var chance = Component.translatable("jei.l2archery.burning.chance",
					recipe.value().chance());
			// Each line is centered horizontally: text 100 wide gives x = (174 - 100) / 2 = 37.
			// The rows sit at y 33, 47 and 61, 14 apart, all in the same color.
			graphics.text(font, chance, (getWidth() - font.width(chance)) / 2, 33, -14080721, false);
			var rule = Component.translatable("jei.l2archery.burning.rule");
			graphics.text(font, rule, (getWidth() - font.width(rule)) / 2, 47, -14080721, false);
			var notFurnace = Component.translatable("jei.l2archery.burning.not_furnace");
			graphics.text(font, notFurnace, (getWidth() - font.width(notFurnace)) / 2, 61, -14080721, false);
		}

	}

}
