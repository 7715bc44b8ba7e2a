// Stand-in for the wither model.
package net.minecraft.client.model.monster.wither;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;

public class WitherBossModel extends Model {
	/**
	 * Keeps only the root, unlike Minecraft's wither model, which also looks up its head and
	 * ribcage parts.
	 */
	public WitherBossModel(ModelPart root) {
		super(root);
	}
}
