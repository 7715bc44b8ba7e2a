// Stand-in for Minecraft's LivingEntity: health, damage, effects, attributes, hands and item use.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity implements ItemOwner {
	private final AttributeMap attributes = new AttributeMap();
	private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> slots = new EnumMap<>(EquipmentSlot.class);
	private float health;
	private float absorption;
	private boolean dead;
	@Nullable
	private Player lastHurtByPlayer;
	private int lastHurtByPlayerTime;
	private int ticksFrozen;
	public boolean isInPowderSnow;
	protected ItemStack useItem = ItemStack.EMPTY;
	protected int useItemRemaining;
	@Nullable
	private InteractionHand usedHand;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		health = getMaxHealth();
	}

	@Override
	public LivingEntity asLivingEntity() { return this; }

	@Override
	public boolean isPickable() { return !isRemoved(); }

	@Override
	public boolean isAlive() { return !isRemoved() && health > 0; }

	// ---- attributes and health

	public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

	public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }

	public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

	public float getHealth() { return health; }

	public void setHealth(float health) { this.health = Math.clamp(health, 0, getMaxHealth()); }

	public float getAbsorptionAmount() { return absorption; }

	public boolean isDeadOrDying() { return health <= 0; }

	public boolean isSensitiveToWater() { return false; }

	/** Heals unless a LivingHealEvent listener cancels. */
	public void heal(float amount) {
		if (health <= 0 || LivingHealEvent.BUS.post(new LivingHealEvent(this))) return;
		setHealth(health + amount);
	}

	/** Invulnerability, LivingHurtEvent, armor, Resistance (each skipped for a source tagged to bypass it), LivingDamageEvent (same source), absorption, health; LivingDeathEvent at 0. True if hurt. */
	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// There is no hurt cooldown here. Minecraft ignores a hit within 10 ticks of the last one
		// unless the new hit is larger, and then deals only the difference.
		if (isRemoved() || dead || health <= 0 || isInvulnerable() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
		LivingHurtEvent hurt = new LivingHurtEvent(source, this, amount);
		LivingHurtEvent.BUS.post(hurt);
		amount = hurt.getAmount();
		if (amount <= 0) return false;
		float armor = (float) getAttributeValue(Attributes.ARMOR);
		// Armor toughness is left out, as if it were 0; Minecraft divides the damage by 2 plus a
		// quarter of toughness. For example, 10 armor and 8 damage give clamp(10 − 4, 2, 20) = 6,
		// so 8 × (1 − 6/25) = 6.08.
		if (!source.is(DamageTypeTags.BYPASSES_ARMOR)) amount *= 1 - Math.clamp(armor - amount / 2, armor / 5, 20) / 25;
		MobEffectInstance resistance = getEffect(MobEffects.RESISTANCE);
		if (resistance != null && !source.is(DamageTypeTags.BYPASSES_EFFECTS)) amount *= Math.max(0, 1 - 0.2f * (resistance.getAmplifier() + 1));
		LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
		LivingDamageEvent.BUS.post(damage);
		amount = damage.getAmount();
		if (amount <= 0) return false;
		float fromAbsorption = Math.min(absorption, amount);
		absorption -= fromAbsorption;
		setHealth(health - (amount - fromAbsorption));
		if (source.getEntity() instanceof Player player) setLastHurtByPlayer(player, 100);
		if (health <= 0) die(source);
		return true;
	}

	/** Posts LivingDeathEvent; the body is removed on its next tick. */
	protected void die(DamageSource source) {
		if (dead) return;
		dead = true;
		LivingDeathEvent.BUS.post(new LivingDeathEvent(this, source));
	}

	public void kill(ServerLevel level) { hurtServer(level, damageSources().fellOutOfWorld(), Float.MAX_VALUE); }

	public void setLastHurtByPlayer(Player player, int ticks) {
		lastHurtByPlayer = player;
		lastHurtByPlayerTime = ticks;
	}

	@Nullable
	public Player getLastHurtByPlayer() { return lastHurtByPlayer; }

	public int getTicksFrozen() { return ticksFrozen; }

	// ---- effects

	public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }

	public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

	@Nullable
	public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

	public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }

	/** MobEffectEvent.Applicable (DENY blocks, ALLOW forces), then insert or merge and the hooks. */
	public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
		MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
		MobEffectEvent.Applicable.BUS.post(event);
		Result result = event.getResult();
		// By default only a dying entity is refused here. Minecraft also refuses effects the
		// entity cannot take, such as poison on an undead mob.
		if (result == Result.DENY || result != Result.ALLOW && isDeadOrDying()) return false;
		MobEffectInstance old = activeEffects.get(instance.getEffect());
		if (old == null) {
			activeEffects.put(instance.getEffect(), instance);
			onEffectAdded(instance, source);
			instance.onEffectAdded(this);
			return true;
		}
		if (old.update(instance)) {
			onEffectUpdated(old, true, source);
			return true;
		}
		return false;
	}

	public boolean removeEffect(Holder<MobEffect> effect) {
		MobEffectInstance removed = activeEffects.remove(effect);
		if (removed == null) return false;
		onEffectsRemoved(List.of(removed));
		return true;
	}

	/** Starts the effect and applies its attribute modifiers. */
	protected void onEffectAdded(MobEffectInstance instance, @Nullable Entity source) {
		MobEffect effect = instance.getEffect().value();
		effect.onEffectStarted(this, instance.getAmplifier());
		effect.addAttributeModifiers(attributes, instance.getAmplifier());
	}

	/** Re-applies the attribute modifiers at the merged amplifier. */
	protected void onEffectUpdated(MobEffectInstance instance, boolean removeFirst, @Nullable Entity source) {
		MobEffect effect = instance.getEffect().value();
		if (removeFirst) effect.removeAttributeModifiers(attributes);
		effect.addAttributeModifiers(attributes, instance.getAmplifier());
	}

	protected void onEffectsRemoved(Collection<MobEffectInstance> removed) {
		for (MobEffectInstance instance : removed) instance.getEffect().value().removeAttributeModifiers(attributes);
	}

	/** Ticks each effect once; expired ones are removed together. */
	protected void tickEffects(ServerLevel level) {
		List<MobEffectInstance> expired = new ArrayList<>();
		for (MobEffectInstance instance : List.copyOf(activeEffects.values())) {
			if (activeEffects.get(instance.getEffect()) != instance) continue;
			if (!instance.tick(level, this) && activeEffects.remove(instance.getEffect(), instance)) expired.add(instance);
		}
		if (!expired.isEmpty()) onEffectsRemoved(expired);
	}

	// ---- hands and item use

	public ItemStack getItemBySlot(EquipmentSlot slot) { return slots.getOrDefault(slot, ItemStack.EMPTY); }

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) { slots.put(slot, stack); }

	public ItemStack getItemInHand(InteractionHand hand) {
		return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

	public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

	/** Starts using the stack in the hand for its use duration. */
	public void startUsingItem(InteractionHand hand) {
		ItemStack stack = getItemInHand(hand);
		if (stack.isEmpty() || isUsingItem()) return;
		useItem = stack;
		usedHand = hand;
		useItemRemaining = stack.getItem().getUseDuration(stack, this);
	}

	public boolean isUsingItem() { return !useItem.isEmpty(); }

	public ItemStack getUseItem() { return useItem; }

	@Nullable
	public InteractionHand getUsedItemHand() { return usedHand; }

	public int getTicksUsingItem() { return isUsingItem() ? useItem.getItem().getUseDuration(useItem, this) - useItemRemaining : 0; }

	/** Calls releaseUsing with the remaining ticks, then stops. */
	public void releaseUsingItem() {
		if (isUsingItem()) useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
		stopUsingItem();
	}

	public void stopUsingItem() {
		useItem = ItemStack.EMPTY;
		usedHand = null;
		useItemRemaining = 0;
	}

	/** One use tick: onUseTick with the remaining ticks, then count down (finishUsingItem at 0); a changed hand stops the use. */
	protected void updateUsingItem() {
		if (!isUsingItem()) return;
		// The stacks are compared by reference, so an equal copy in the hand still stops the use.
		// Minecraft keeps using the item when the hand holds the same item and switches to that
		// stack.
		if (getItemInHand(usedHand) != useItem) {
			stopUsingItem();
			return;
		}
		useItem.getItem().onUseTick(level(), this, useItem, useItemRemaining);
		if (--useItemRemaining <= 0) {
			ItemStack used = useItem;
			stopUsingItem();
			used.getItem().finishUsingItem(used, level(), this);
		}
	}

	// ---- ticking

	/** Base tick, freezing, effects (server), item use, then movement. A dead entity is removed. */
	@Override
	public void tick() {
		// A dead entity is removed on its first tick after death. Minecraft keeps the body for a
		// 20-tick death animation.
		if (health <= 0) {
			discard();
			return;
		}
		super.tick();
		ticksFrozen = isInPowderSnow ? Math.min(140, ticksFrozen + 1) : Math.max(0, ticksFrozen - 2);
		isInPowderSnow = false;
		if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
		if (level() instanceof ServerLevel server) tickEffects(server);
		if (isRemoved()) return;
		updateUsingItem();
		travel();
	}

	/** Moves by the velocity (held back in powder snow), then gravity (unless floating) and drag. */
	protected void travel() {
		if (isInPowderSnow) setDeltaMovement(getDeltaMovement().multiply(0.5, 1, 0.5));
		move(getDeltaMovement());
		Vec3 v = getDeltaMovement();
		double dy = isNoGravity() || onGround ? v.y : v.y - 0.08;
		// Horizontal drag is 0.91 both on the ground and in the air. On the ground Minecraft
		// multiplies by the block's friction instead, giving 0.6 × 0.91 = 0.546 on most blocks,
		// and it uses other drag in water.
		setDeltaMovement(v.x * 0.91, dy * 0.98, v.z * 0.91);
	}
}
