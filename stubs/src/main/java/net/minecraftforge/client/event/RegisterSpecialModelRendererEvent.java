// Stand-in for Forge's RegisterSpecialModelRendererEvent: mods add special item model types by id.
package net.minecraftforge.client.event;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.resources.Identifier;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class RegisterSpecialModelRendererEvent {
	public static final EventBus<RegisterSpecialModelRendererEvent> BUS = new EventBus<>();

	public void register(Identifier id, MapCodec<? extends SpecialModelRenderer.Unbaked<?>> codec) {
		SpecialModelRenderers.register(id, codec);
	}
}
