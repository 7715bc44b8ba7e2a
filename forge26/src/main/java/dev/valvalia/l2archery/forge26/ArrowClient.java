/*
 * Hooks the archery content into Forge's client events. Bows with the FLUX upgrade get a one-pixel
 * energy bar under their slot icon, and one combined HUD layer is added. The field of view narrows
 * while a NativeBow is drawn, scaled by pull time, Quick Pull and the player's FOV effect slider.
 * Special arrows get a renderer whose state copies the arrow kind each frame but draws one shared
 * texture, and strong fire charges draw as a thrown item sprite.
 */
package dev.valvalia.l2archery.forge26;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.state.ArrowRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.client.event.RegisterSpecialModelRendererEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-only rendering + HUD + per-item overlays. */
@Mod.EventBusSubscriber(modid = "l2archery", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ArrowClient {

    // Flux energy bar on every bow carrying the FLUX upgrade.
    @SubscribeEvent
    public static void energyBars(RegisterItemDecorationsEvent event) {
        // One decorator instance is shared by every bow. It returns false and draws nothing for
        // stacks without FLUX.
        IItemDecorator deco = (graphics, font, stack, x, y) -> {
            if (!BowData.has(stack, BowUpgrade.FLUX)) return false;
            // The bar is 13 pixels wide and the filled part is rounded up: 500 of 1000 stored
            // gives ceil(6.5) = 7 white pixels followed by 6 black ones.
            int w = (int) Math.ceil(13.0F * BowEnergy.stored(stack) / BowEnergy.capacity(stack));
            graphics.fill(x + 2, y + 14, x + 2 + w, y + 15, 0xFFFFFFFF);
            graphics.fill(x + 2 + w, y + 14, x + 2 + 13, y + 15, 0xFF000000);
            return true;
        };
        ArcheryBows.BOWS.values().forEach(bow -> event.register(bow.get(), deco));
    }

    // Combined archery HUD layer.
    @SubscribeEvent
    public static void overlays(AddGuiOverlayLayersEvent event) {
        event.getLayeredDraw().add(L2ArcheryArrows.id("combined_archery_info"), ArcheryHud::extract);
    }

    @SubscribeEvent
    public static void fov(ComputeFovModifierEvent event) {
        Player player = event.getPlayer();
        ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof NativeBow bow)) return;
        // Use time is in ticks. Quick Pull speeds up the apparent pull: amplifier 0 multiplies it
        // by 1.5 and amplifier 1 by 2.
        float use = player.getTicksUsingItem();
        var quick = player.getEffect(ArcheryBowEffects.QUICK_PULL.getHolder().orElseThrow());
        if (quick != null) use *= 1.5F + 0.5F * quick.getAmplifier();
        // The zoom fraction clamps at full draw: with fovTime 20, fov 0.3 and 10 ticks of use, use
        // = 1 - 0.5 × 0.3 = 0.85.
        use = 1 - Math.min(1F, use / BowData.fovTime(bow.kind, stack)) * BowData.fov(bow.kind, stack);
        // This blends the zoom by the FOV effect slider. A slider of 0 keeps the modifier at 1,
        // and a slider of 1 gives the old modifier times use.
        event.setNewFovModifier((float) (1f + Minecraft.getInstance().options.fovEffectScale().get() * (event.getFovModifier() * use - 1)));
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(L2ArcheryArrows.ARROW.get(), Renderer::new);
        // Strong fire charges render as a thrown item sprite.
        event.registerEntityRenderer(StrongFireCharge.ENTITY.get(),
                ctx -> new ThrownItemRenderer<>(ctx, 1.0F, true));
    }

    // The force field item's special model.
    @SubscribeEvent
    public static void specialModels(RegisterSpecialModelRendererEvent event) {
        event.register(L2ArcheryArrows.id("force_field"), ForceFieldModel.Unbaked.CODEC);
    }

    public static final class State extends ArrowRenderState {
        public ArrowKind kind = ArrowKind.STARTER;
    }

    /** Every arrow kind shares one texture; the kind is carried in the render state. */
    public static final class Renderer extends ArrowRenderer<SpecialArrow, State> {
        public Renderer(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public State createRenderState() {
            return new State();
        }

        @Override
        public void extractRenderState(SpecialArrow entity, State state, float tickDelta) {
            super.extractRenderState(entity, state, tickDelta);
            // Runs after the base arrow fields are filled. Until then a freshly created State
            // holds its STARTER default.
            state.kind = entity.kind();
        }

        @Override
        protected Identifier getTextureLocation(State state) {
            return L2ArcheryArrows.id("textures/entity/arrow/arrow.png");
        }
    }
}
