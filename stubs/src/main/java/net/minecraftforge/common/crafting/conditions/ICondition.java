// Stand-in for Forge's ICondition: a data-load condition decoded by its registered codec.
package net.minecraftforge.common.crafting.conditions;

import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

public interface ICondition {
	MapCodec<? extends ICondition> codec();

	boolean test(IContext context, DynamicOps<?> ops);

	interface IContext {
		IContext EMPTY = new IContext() {
		};
	}
}
