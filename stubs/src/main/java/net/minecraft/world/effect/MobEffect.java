// Stand-in for Minecraft's MobEffect: a status effect with attribute modifiers and tick hooks.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

public class MobEffect {
	private record Template(Holder<Attribute> attribute, Identifier id, double amount, AttributeModifier.Operation operation) {
	}

	private final MobEffectCategory category;
	private final int color;
	private final List<Template> modifiers = new ArrayList<>();

	protected MobEffect(MobEffectCategory category, int color) {
		this.category = category;
		this.color = color;
	}

	public MobEffect addAttributeModifier(Holder<Attribute> attribute, Identifier id, double amount, AttributeModifier.Operation operation) {
		modifiers.add(new Template(attribute, id, amount, operation));
		return this;
	}

	public MobEffectCategory getCategory() { return category; }

	public boolean isBeneficial() { return category == MobEffectCategory.BENEFICIAL; }

	public boolean isInstantaneous() { return false; }

	/** "effect.<ns>.<path>" from the registered id. */
	public String getDescriptionId() {
		// The id is looked up again on every call, while Minecraft works it out once and caches
		// it.
		Identifier id = RegistryAccess.INSTANCE.registryOrThrow(Registries.MOB_EFFECT).getKey(this);
		// An effect not in the registry gets "effect.unregistered" here, where Minecraft gives
		// "effect.unregistered_sadface".
		return id == null ? "effect.unregistered" : "effect." + id.getNamespace() + "." + id.getPath();
	}

	/** Items that cure this effect when the host cures; none in the stand-in. */
	public List<ItemStack> getCurativeItems() { return new ArrayList<>(); }

	/** Each modifier's amount is scaled by amplifier + 1. */
	public void createModifiers(int amplifier, BiConsumer<Holder<Attribute>, AttributeModifier> out) {
		for (Template t : modifiers)
			out.accept(t.attribute(), new AttributeModifier(t.id(), t.amount() * (amplifier + 1), t.operation()));
	}

	public void addAttributeModifiers(AttributeMap map, int amplifier) {
		createModifiers(amplifier, (attribute, modifier) -> {
			var instance = map.getInstance(attribute);
			if (instance != null) {
				instance.removeModifier(modifier.id());
				instance.addPermanentModifier(modifier);
			}
		});
	}

	public void removeAttributeModifiers(AttributeMap map) {
		createModifiers(0, (attribute, modifier) -> {
			var instance = map.getInstance(attribute);
			if (instance != null) instance.removeModifier(modifier.id());
		});
	}

	public boolean shouldApplyEffectTickThisTick(int remaining, int amplifier) { return false; }

	/** Returns false to remove the effect. */
	public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) { return true; }

	public void applyInstantaneousEffect(ServerLevel level, @Nullable Entity source, @Nullable Entity indirect, LivingEntity target, int amplifier, double health) {
		applyEffectTick(level, target, amplifier);
	}

	public void onEffectStarted(LivingEntity entity, int amplifier) {
	}

	public void onEffectAdded(LivingEntity entity, int amplifier) {
	}
}
