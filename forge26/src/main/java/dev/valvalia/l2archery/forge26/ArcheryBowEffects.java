/*
 * Registers two beneficial mob effects under "l2archery", plus normal, long and strong potion
 * variants of them. The potion suppliers look up each effect's holder only when they run, so the
 * effects register must already be filled by then, or orElseThrow fails.
 */
package dev.valvalia.l2archery.forge26;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ArcheryBowEffects {
	public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(
			Registries.MOB_EFFECT, "l2archery");
	public static final RegistryObject<MobEffect> RUN_BOW = EFFECTS.register("run_bow", Effect::new);
	public static final RegistryObject<MobEffect> QUICK_PULL = EFFECTS.register("quick_pull", Effect::new);

	public static final DeferredRegister<Potion> POTIONS = DeferredRegister.create(Registries.POTION, "l2archery");

	/**
	 * The time is in ticks, and amp is the zero-based amplifier. The long variants last three
	 * times longer (3600 against 1200).
	 */
	private static void potion(String id, RegistryObject<MobEffect> effect, int time, int amp) {
		POTIONS.register(id, () -> new Potion(id, new MobEffectInstance(effect.getHolder().orElseThrow(), time, amp)));
	}

	static {
		potion("run_bow", RUN_BOW, 1200, 0);
		potion("long_run_bow", RUN_BOW, 3600, 0);
		potion("quick_pull", QUICK_PULL, 1200, 0);
		potion("long_quick_pull", QUICK_PULL, 3600, 0);
		// Half the duration of the base potion, but with amplifier 1, the second level.
		potion("strong_quick_pull", QUICK_PULL, 600, 1);
	}

	static final class Effect extends MobEffect {
		Effect() {
			super(MobEffectCategory.BENEFICIAL, 0xFFFFFF);
		}

		/**
		 * The empty list means no curative item removes these effects.
		 */
		@Override
		public List<ItemStack> getCurativeItems() {
			return List.of();
		}
	}
}
