// Stand-in host: a plain JEI runtime that calls the @JeiPlugin classes and keeps what they register.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.*;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.*;
import mezz.jei.api.helpers.*;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.recipe.vanilla.*;
import mezz.jei.api.registration.*;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.ItemLike;


public final class JeiRuntime implements ISubtypeRegistration, IRecipeCategoryRegistration, IRecipeRegistration, IGuiHelper {
	public final List<IModPlugin> plugins = new ArrayList<>();
	public final Map<Item, ISubtypeInterpreter<ItemStack>> subtypes = new LinkedHashMap<>();
	/** Categories and recipes by recipe type (types compare by identity). */
	public final Map<IRecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
	public final Map<IRecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();

	/** Runs the mods' @JeiPlugin classes, as ModLoader found them: subtypes, then categories, then recipes. */
	public static JeiRuntime start(ModLoader loader) {
		JeiRuntime jei = new JeiRuntime();
		try {
			for (Class<?> type : loader.jeiPlugins()) jei.plugins.add((IModPlugin) type.getConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("JEI plugin discovery failed", e);
		}
		for (IModPlugin p : jei.plugins) p.registerItemSubtypes(jei);
		for (IModPlugin p : jei.plugins) p.registerCategories(jei);
		for (IModPlugin p : jei.plugins) p.registerRecipes(jei);
		return jei;
	}

	@Override
	public void registerSubtypeInterpreter(Item item, ISubtypeInterpreter<ItemStack> interpreter) {
		subtypes.put(item, interpreter);
	}

	@Override
	public void addRecipeCategories(IRecipeCategory<?>... added) {
		for (IRecipeCategory<?> c : added) categories.put(c.getRecipeType(), c);
	}

	@Override
	public IJeiHelpers getJeiHelpers() {
		return () -> this;
	}

	@Override
	public IDrawable getRecipeArrow() {
		return (g, x, y) -> g.sprite("jei:recipe_arrow", x, y, 24, 17);
	}

	@Override
	public IDrawable createDrawableItemLike(ItemLike item) {
		return (g, x, y) -> g.item(new ItemStack(item.asItem()), x, y);
	}

	@Override
	public IVanillaRecipeFactory getVanillaRecipeFactory() {
		return (left, rights, outputs, uid) -> new AnvilRecipe(List.of(left), List.copyOf(rights), List.copyOf(outputs), uid);
	}

	@Override
	public <T> void addRecipes(IRecipeType<T> type, List<T> added) {
		recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(added);
	}

	/** The stack's subtype key ("" when its item has no interpreter). */
	public String subtypeKey(ItemStack stack) {
		var interp = subtypes.get(stack.getItem());
		// JEI passes a UidContext as the second argument; this stub passes null.
		return interp == null ? "" : String.valueOf(interp.getSubtypeData(stack, null));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> recipes(IRecipeType<T> type) {
		return (List<T>) List.copyOf(recipes.getOrDefault(type, List.of()));
	}

	/** Lays out one recipe in its category, then draws each slot's first stack and the category's own drawing. */
	@SuppressWarnings("unchecked")
	public <T> Layout layout(IRecipeType<T> type, T recipe) {
		var category = (IRecipeCategory<T>) categories.get(type);
		List<Slot> slots = new ArrayList<>();
		category.setRecipe(new IRecipeLayoutBuilder() {
			@Override
			public IRecipeSlotBuilder addInputSlot(int x, int y) {
				return add(new Slot(x, y));
			}

			@Override
			public IRecipeSlotBuilder addOutputSlot(int x, int y) {
				// Output slots are recorded just like input slots, with no role kept, unlike JEI.
				return add(new Slot(x, y));
			}

			Slot add(Slot s) {
				slots.add(s);
				return s;
			}
		}, recipe, null);
		var g = new GuiGraphicsExtractor(category.getWidth(), category.getHeight());
		var layout = new Layout(category.getIdentifier(recipe), List.copyOf(slots), g);
		// Only each slot's first stack is drawn, where JEI cycles through a slot's stacks over
		// time.
		for (Slot s : slots) if (!s.stacks.isEmpty()) g.item(s.stacks.getFirst(), s.x + 1, s.y + 1);
		// Mouse position is fixed at 0, 0 here.
		category.draw(recipe, layout, g, 0, 0);
		return layout;
	}

	public record AnvilRecipe(List<ItemStack> getLeftInputs, List<ItemStack> getRightInputs, List<ItemStack> getOutputs,
							  Identifier getUid) implements IJeiAnvilRecipe {
	}

	public record Layout(Identifier id, List<Slot> slots, GuiGraphicsExtractor graphics) implements IRecipeSlotsView {
	}

	/** A laid-out slot: position, stacks and tooltip callbacks. */
	public static final class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
		public final int x, y;
		public final List<ItemStack> stacks = new ArrayList<>();
		private final List<IRecipeSlotRichTooltipCallback> tooltips = new ArrayList<>();

		Slot(int x, int y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public IRecipeSlotBuilder setStandardSlotBackground() {
			// Does nothing here, while JEI draws a slot background.
			return this;
		}

		@Override
		public IRecipeSlotBuilder setOutputSlotBackground() {
			// Does nothing here, while JEI draws the larger output slot background.
			return this;
		}

		@Override
		public IRecipeSlotBuilder add(SlotDisplay display) {
			stacks.addAll(display.resolve());
			return this;
		}

		@Override
		public IRecipeSlotBuilder add(ItemStack stack) {
			stacks.add(stack);
			return this;
		}

		@Override
		public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) {
			tooltips.add(callback);
			return this;
		}

		/** The lines the tooltip callbacks add, resolved. */
		public List<String> tooltip() {
			List<Component> lines = new ArrayList<>();
			for (var cb : tooltips) cb.onRichTooltip(this, lines::add);
			return lines.stream().map(Component::getString).toList();
		}
	}
}
