// Stand-in for Minecraft's SimplePreparableReloadListener: prepare, then apply, on each reload.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
	protected SimplePreparableReloadListener() {}

	protected abstract T prepare(ResourceManager manager, ProfilerFiller profiler);

	protected abstract void apply(T prepared, ResourceManager manager, ProfilerFiller profiler);

	/**
	 * Runs both steps at once on the caller's thread, where Minecraft prepares on a background
	 * executor.
	 */
	@Override
	public void reload(ResourceManager manager) { apply(prepare(manager, ProfilerFiller.EMPTY), manager, ProfilerFiller.EMPTY); }
}
