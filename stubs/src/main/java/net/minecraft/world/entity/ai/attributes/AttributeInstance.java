// Stand-in for Minecraft's AttributeInstance: one entity's value of an attribute with its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeInstance {
	private final Holder<Attribute> attribute;
	/**
	 * Only permanent modifiers exist here; Minecraft also keeps transient ones, which are not
	 * saved.
	 */
	private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
	private double baseValue;

	public AttributeInstance(Holder<Attribute> attribute) {
		this.attribute = attribute;
		this.baseValue = attribute.value().getDefaultValue();
	}

	public void setBaseValue(double value) { baseValue = value; }

	public void addPermanentModifier(AttributeModifier modifier) {
		if (modifiers.putIfAbsent(modifier.id(), modifier) != null)
			throw new IllegalArgumentException("Modifier is already applied on this attribute: " + modifier.id());
	}

	public boolean removeModifier(Identifier id) { return modifiers.remove(id) != null; }

	/** Base plus ADD_VALUE, then each ADD_MULTIPLIED_BASE adds a share of that, then each ADD_MULTIPLIED_TOTAL scales. */
	public double getValue() {
		// Recomputed on every call, where Minecraft caches the value until a change.
		double added = baseValue;
		for (var m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) added += m.amount();
		double value = added;
		for (var m : modifiers.values())
			if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) value += added * m.amount();
		for (var m : modifiers.values())
			if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) value *= 1 + m.amount();
		return attribute.value().sanitizeValue(value);
	}
}
