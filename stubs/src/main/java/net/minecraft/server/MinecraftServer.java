// Stand-in for Minecraft's MinecraftServer: one level, a tick counter and the loaded recipes.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeAccess;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
	private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
	private RecipeAccess recipes = new RecipeAccess();
	private int tickCount;

	public ServerLevel overworld() { return overworld; }

	public int getTickCount() { return tickCount; }

	public RecipeAccess recipeAccess() { return recipes; }

	/** One server tick: count, tick the level's entities, then ServerTickEvent.Post. */
	public void tickServer() {
		tickCount++;
		overworld.tickEntities();
		TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post());
	}
}
