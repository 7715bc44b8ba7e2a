/*
 * Registers the crafting materials and one ingredient serializer, and hooks Forge events that hand
 * those materials out when their conditions are met. Static blocks fill a name-to-item map that
 * backs `item` lookups. `MaterialItem` gives some materials their own behaviour: turning into
 * other items, a lethal void check, floating and glowing drops, and tooltips. The listeners
 * installed by `installEvents` scale special-arrow damage. They also record each hit's amount at
 * hurt time and read it back at damage time to decide shard rewards, and they drop materials from
 * mobs that die in particular ways.
 */
package dev.valvalia.l2archery.forge26;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Prediction;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.DamageResistant;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.crafting.ingredients.IIngredientSerializer;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ArcheryMaterials {

	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "l2complements");
	public static final DeferredRegister<IIngredientSerializer<?>> INGREDIENTS = DeferredRegister.create(ForgeRegistries.Keys.INGREDIENT_SERIALIZERS, "l2archery");

	static {
		// Static blocks run in source order, so `INGREDIENTS` must be declared above this block or
		// it would still be null here.
		INGREDIENTS.register("enchantment", () -> EnchantedIngredient.SERIALIZER);
	}

	/**
	 * Insertion order is kept, so iteration yields the ten metal ingots and nuggets first, then
	 * the other materials in listed order.
	 */
	public static final Map<String, RegistryObject<Item>> MATERIALS = new LinkedHashMap<>();
	public static final List<String> METALS = List.of("totemic_gold", "poseidite", "shulkerate", "sculkium", "eternium");

	static {
		for (String metal : METALS) {
			// Each metal gives two ids, for example "totemic_gold_ingot" and
			// "totemic_gold_nugget".
			for (String act : List.of("ingot", "nugget")) material(metal + "_" + act);
		}
		for (String material : List.of("explosion_shard", "resonant_feather", "space_shard", "void_eye",
				"warden_bone_shard", "wind_capture_bottle", "captured_wind",
				"captured_shulker_bullet", "hard_ice",
				"soul_flame", "storm_core", "blackstone_core", "sun_membrane",
				"guardian_eye", "cursed_droplet", "life_essence", "force_field",
				"strong_fire_charge"
		)) material(material);
	}

	/**
	 * The supplier runs when the deferred register fires, not at this call, so the map holds
	 * registry handles that are empty until then.
	 */
	private static void material(String id) {
		MATERIALS.put(id, ITEMS.register(id, () -> {
			var rare = switch (id) {
				case "space_shard", "resonant_feather", "void_eye", "sun_membrane", "force_field" -> Rarity.EPIC;
				case "soul_flame", "captured_wind", "warden_bone_shard", "blackstone_core", "cursed_droplet", "guardian_eye", "life_essence" -> Rarity.RARE;
				case "wind_capture_bottle" -> Rarity.COMMON;
				// Ids not listed above fall through here: "eternium_nugget" becomes `COMMON`,
				// while "hard_ice" or "storm_core" becomes `UNCOMMON`.
				default -> id.endsWith("_ingot") || id.endsWith("_nugget") ? Rarity.COMMON : Rarity.UNCOMMON;
			};
			var props = new Item.Properties().fireResistant().rarity(rare).setId(ResourceKey.create(Registries.ITEM, ComplementEffects.id(id)));
			// Every material that isn't `COMMON` resists the damage types in the
			// `material_protected` tag. The tag is resolved lazily through the lookup provider,
			// because tags aren't bound when the properties are built.
			if (rare != Rarity.COMMON) {
				props.delayedComponent(DataComponents.DAMAGE_RESISTANT, prov -> new DamageResistant(prov.lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(TagKey.create(Registries.DAMAGE_TYPE, L2ArcheryArrows.id("material_protected")))));
			}
			if (id.equals("life_essence")) {
				// Always edible, even with a full hunger bar, and eaten in 0.8 seconds.
				props.food(new FoodProperties.Builder().nutrition(20).saturationModifier(1.2F).alwaysEdible().build())
						.component(DataComponents.CONSUMABLE, Consumable.builder().consumeSeconds(0.8F).build());
			}
			if (id.equals("strong_fire_charge")) {
				return new StrongFireCharge(props);
			}
			return new MaterialItem(props, id);
		}));
	}

	public static Item item(String str) {
		// An unknown name gives a null map entry and throws, as does calling this before
		// registration has filled the handle.
		return MATERIALS.get(str).get();
	}

	public static boolean spaceShardBanned() {
		// The ban applies only when the config allows it and at least one of the three listed mods
		// is loaded.
		return ArcheryConfig.ALLOW_MOD_BAN_SPACE_SHARD.get() &&
				List.of("l2artifacts", "l2hostility", "apotheosis").stream().anyMatch(ModList::isLoaded);
	}

	static final class MaterialItem extends Item {

		/**
		 * The registry id this item was created with, and the key for all of its per-material
		 * behaviour.
		 */
		final String name;

		MaterialItem(Properties properties, String name) {
			super(properties);
			this.name = name;
		}

		@Override
		public boolean isFoil(ItemStack stack) {
			return name.equals("cursed_droplet") || name.equals("life_essence") || super.isFoil(stack);
		}

		@Override
		public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
			// Movement is per tick, so a holder moving at or above `WIND_SPEED` converts one
			// bottle each tick, and a stack drains one by one while the speed lasts.
			if (name.equals("wind_capture_bottle") && entity instanceof Player player && entity.getDeltaMovement().length() >= ArcheryConfig.WIND_SPEED.get()) {
				stack.shrink(1);
				player.getInventory().placeItemBackInInventory(new ItemStack(item("captured_wind")), Prediction.SERVER_ONLY);
			}
			if (name.equals("void_eye") && entity instanceof LivingEntity living && entity.getY() < level.getMinY()) {
				// The whole stack is emptied before the holder takes damage equal to its maximum
				// health from the `void_eye` damage type.
				stack.setCount(0);
				var damageType = level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE)
						.getOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, ComplementEffects.id("void_eye")));
				living.hurtServer(level, new DamageSource(damageType), living.getMaxHealth());
			}
		}

		@Override
		public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
			if (List.of("void_eye", "soul_flame", "sun_membrane").contains(name)) {
				var level = entity.level();
				var tag = entity.getPersistentData();
				var vel = entity.getDeltaMovement();
				if (level.isClientSide()) {
					// Sets the particle chance from the drop's rise speed and stack size. For a
					// void eye rising at 0.5, pr is 10. A single item gives clamp(-9, 10, 100) =
					// 10, so a 10/64 chance per tick; a stack of 64 gives 54/64.
					float pr = name.equals("void_eye") ? (float) Math.clamp(20 * vel.y, 5, 20) : 5;
					float prob = Math.clamp(stack.getCount() - 10, pr, 100) / 64f;
					if (level.getRandom().nextFloat() < prob) {
						level.addParticle(ParticleTypes.END_ROD,
								entity.getX() + (level.getRandom().nextFloat() - 0.5),
								entity.getY(),
								entity.getZ() + (level.getRandom().nextFloat() - 0.5),
								0, -0.1, 0);
					}
					// The server silences the entity on its first tick (below), and the client
					// reads that as the cue for a one-time burst. `PlayEffects` lives in this
					// side's own persistent data and stops the burst from repeating.
					if (entity.isSilent() && !tag.getBooleanOr("PlayEffects", false)) {
						level.addParticle(ColorParticleOption.create(ParticleTypes.FLASH, 0xffffffff),
								entity.getX(), entity.getY(), entity.getZ(), 0, 0, 0);
						for (int k = 0; k < 20; k++) {
							var v = new Vec3(
									level.getRandom().nextFloat() * 2 - 1,
									level.getRandom().nextFloat() * 2,
									level.getRandom().nextFloat() * 2 - 1);
							level.addParticle(ParticleTypes.WITCH,
									entity.getX(), entity.getY(), entity.getZ(), v.x, v.y, v.z);
							level.addParticle(ParticleTypes.END_ROD,
									entity.getX(), entity.getY(), entity.getZ(), v.x, v.y, v.z);
						}
						tag.putBoolean("PlayEffects", true);
					}
				} else {
					entity.setGlowingTag(true);
					entity.setNoGravity(true);
					// The `JustCreated` tag is removed after use, so this launch happens only once
					// per entity. The 6000-tick lifespan and the silence persist afterwards.
					if (tag.contains("JustCreated")) {
						entity.lifespan = 6000;
						tag.remove("JustCreated");
						entity.setSilent(true);
						// A void eye rises at (fallDistance + 3) / 50 per tick, for example 1.0
						// after a fall of 47. The other two keep their velocity plus 0.25 upward.
						entity.setDeltaMovement(name.equals("void_eye") ? new Vec3(0, (entity.fallDistance + 3) / 50, 0) : vel.add(0, 0.25, 0));
					}
				}
				// Runs on both sides and keeps nudging a void eye upward while its rise speed is
				// below 0.05, so with gravity off it never sinks.
				if (name.equals("void_eye") && entity.getDeltaMovement().y < 0.05) {
					entity.setDeltaMovement(entity.getDeltaMovement().add(0, 0.005, 0));
				}
			}
			// Returning false lets the normal item-entity update continue after this extra work.
			return false;
		}

		@Override
		public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay builder, Consumer<Component> consumer, TooltipFlag flagIn) {
			consumer.accept(Component.translatable("l2archery.material." + name, switch (name) {
				case "explosion_shard" -> new Object[]{ArcheryConfig.EXPLOSION_DAMAGE.get()};
				case "space_shard" -> new Object[]{ArcheryConfig.SPACE_DAMAGE.get()};
				case "void_eye" -> new Object[]{ArcheryConfig.BELOW_VOID.get()};
				case "sun_membrane" -> new Object[]{ArcheryConfig.PHANTOM_HEIGHT.get()};
				// The config speed is per tick, and multiplying by 20 shows it per second.
				case "wind_capture_bottle", "captured_wind" -> new Object[]{20 * ArcheryConfig.WIND_SPEED.get()};
				default -> new Object[]{};
			}));
			if (name.equals("space_shard") && spaceShardBanned()) {
				consumer.accept(Component.translatable("l2archery.material.space_shard_banned"));
			}
		}

	}

	static void drop(LivingEntity entity, String name) {
		// Drops happen only on the server. Each call spawns one item at the entity's position.
		if (entity.level() instanceof ServerLevel server) {
			var drop = new ItemEntity(server, entity.getX(), entity.getY(), entity.getZ(), new ItemStack(item(name)));
			// Marks the drop fresh for the one-time launch in MaterialItem.onEntityItemUpdate.
			drop.getPersistentData().putBoolean("JustCreated", true);
			server.addFreshEntity(drop);
		}
	}

	// Damage as seen at hurt time, before it is reduced, keyed by the victim
	private static final Map<LivingEntity, Damage> RAW = Collections.synchronizedMap(new WeakHashMap<>());

	/**
	 * Pairs the hurt-time amount with its source, so a later damage event can check it is the same
	 * hit.
	 */
	record Damage(DamageSource source, float raw) {
	}

	public static void installEvents() {

		// The multipliers combine. With a bonus of 0.5, a poseidite arrow in rain hitting a
		// drowned gives 1.5 × 1.5 = 2.25, so 4 damage becomes 9.
		LivingHurtEvent.BUS.addListener((byte) 0, e -> {
			if (e.getSource().getDirectEntity() instanceof SpecialArrow arrow) {
				float mult = 1;
				var target = e.getEntity();
				if (arrow.kind() == ArrowKind.TOTEMIC) {
					if (target.typeHolder().is(EntityTypeTags.UNDEAD))
						mult *= 1 + ArcheryConfig.MOB_TYPE_BONUS.get();
				} else if (arrow.kind() == ArrowKind.POSEIDITE) {
					if (target.isSensitiveToWater() || target.typeHolder().is(EntityTypeTags.AQUATIC))
						mult *= 1 + ArcheryConfig.MOB_TYPE_BONUS.get();
					if (arrow.isInWaterOrRain() || arrow.getInBlockState().is(Blocks.BUBBLE_COLUMN))
						mult *= 1.5f;
				}
				e.setAmount(e.getAmount() * mult);
			}
		});

		LivingHurtEvent.BUS.addListener((byte) 0, e -> {
			// Records the amount as this event carries it when this listener runs, replacing any
			// earlier entry for the same victim.
			RAW.put(e.getEntity(), new Damage(e.getSource(), e.getAmount()));
		});

		LivingDamageEvent.BUS.addListener((byte) 0, e -> {
			var target = e.getEntity();
			// The entry is removed so it can't be paired with a later, unrelated hit. The weak
			// keys let dead entities be collected.
			var raw = RAW.remove(target);
			// The recorded amount is used only when the source is the identical object. Otherwise
			// the damage-stage amount stands in.
			var dealt = raw == null || raw.source() != e.getSource() ? e.getAmount() : raw.raw();
			// True when the damage is less than health plus absorption, that is, when the target
			// survives this hit.
			var survives = e.getAmount() < target.getHealth() + target.getAbsorptionAmount();
			if (target instanceof Player player) {
				// Only a player who survives an explosion whose recorded amount is at least
				// `EXPLOSION_DAMAGE` gets a shard, straight into their inventory.
				if (e.getSource().is(DamageTypeTags.IS_EXPLOSION) && dealt >= ArcheryConfig.EXPLOSION_DAMAGE.get() && survives) {
					player.getInventory().placeItemBackInInventory(new ItemStack(ArcheryMaterials.item("explosion_shard")), Prediction.SERVER_ONLY);
				}
			}
			if (target.getType() == EntityTypes.CHICKEN) {
				if (e.getSource().getMsgId().equals("sonic_boom") && survives) {
					drop(target, "resonant_feather");
				}
			}
			if (e.getSource().is(DamageTypeTags.IS_PROJECTILE) && e.getSource().getEntity() instanceof Player) {
				// There is no survival check here, so every qualifying projectile hit by a player
				// drops another shard.
				if (dealt >= ArcheryConfig.SPACE_DAMAGE.get() && !spaceShardBanned()) {
					drop(target, "space_shard");
				}
			}
		});

		// runs near the end of the listener order
		LivingDeathEvent.BUS.addListener((byte) -127, e -> {
			var target = e.getEntity();
			if (!(target.level() instanceof ServerLevel server)) return;
			if (target instanceof Enderman enderman) {
				// Needs a player kill of an enderman in the `isCreepy` state whose block below is
				// at least `BELOW_VOID` under the world's minimum height.
				if (e.getSource().getEntity() instanceof Player && enderman.isCreepy() &&
						target.getOnPos().getY() <= server.getMinY() - ArcheryConfig.BELOW_VOID.get()) {
					drop(target, "void_eye");
				}
			}
			if (target.getType() == EntityTypes.PHANTOM) {
				// A burning phantom in daylight under open sky, more than `PHANTOM_HEIGHT` above
				// the build limit, drops a membrane. The storm core check is separate, so one
				// death can drop both.
				if (target.getOnPos().getY() >= server.getMaxY() + 1 + ArcheryConfig.PHANTOM_HEIGHT.get() &&
						server.isBrightOutside() && server.canSeeSky(target.getOnPos()) && target.isOnFire()) {
					drop(target, "sun_membrane");
				}
				if (e.getSource().is(DamageTypeTags.IS_EXPLOSION)) {
					drop(target, "storm_core");
				}
			}
			if (target.getType() == EntityTypes.DROWNED && e.getSource().is(DamageTypeTags.IS_FREEZING)) {
				drop(target, "hard_ice");
			}
			// `orElseThrow` throws if the effect holder is not present.
			if (target.getType() == EntityTypes.PIGLIN_BRUTE && target.hasEffect(ComplementEffects.CAGE.getHolder().orElseThrow())) {
				drop(target, "blackstone_core");
			}
			if (target.getType() == EntityTypes.ELDER_GUARDIAN && e.getSource().is(DamageTypeTags.IS_LIGHTNING)) {
				drop(target, "guardian_eye");
			}
			if (target.getType() == EntityTypes.WITHER && e.getSource().is(DamageTypeTags.IS_PROJECTILE)) {
				drop(target, "force_field");
			}
			if (target.getType() == EntityTypes.WARDEN && e.getSource().getEntity() instanceof Player) {
				drop(target, "warden_bone_shard");
			}
			if (target.getType() == EntityTypes.GHAST && target.hasEffect(ComplementEffects.FLAME.getHolder().orElseThrow())) {
				drop(target, "soul_flame");
			}
		});

		PlayerInteractEvent.EntityInteractSpecific.BUS.addListener((byte) 0, e -> {
			// Runs only on the server, so the bottle is consumed and the captured bullet granted
			// once per interaction.
			if (!(e.getLevel() instanceof ServerLevel server)) return;
			if (e.getItemStack().is(ArcheryMaterials.item("wind_capture_bottle")) &&
					e.getTarget().getType() == EntityTypes.SHULKER_BULLET && !e.getTarget().isRemoved()) {
				// The bullet takes 1 damage credited as a player attack, and the removed check
				// stops an already-gone bullet from being captured.
				e.getTarget().hurtServer(server, server.damageSources().playerAttack(e.getEntity()), 1.0F);
				e.getItemStack().shrink(1);
				e.getEntity().getInventory().placeItemBackInInventory(new ItemStack(ArcheryMaterials.item("captured_shulker_bullet")), Prediction.SERVER_ONLY);
			}
		});

	}

}
