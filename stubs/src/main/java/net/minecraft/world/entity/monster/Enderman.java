// Stand-in for Minecraft's Enderman: a mob with a settable creepy (staring) state.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Enderman extends Mob {
	public boolean creepy;

	public Enderman(EntityType<? extends Enderman> type, Level level) { super(type, level); }

	public boolean isCreepy() { return creepy; }

	@Override
	public boolean isSensitiveToWater() { return true; }
}
