/*
 * Defines a custom arrow whose behaviour comes from two sources: its arrow kind and a copy of the
 * bow that fired it, both kept in synced entity data. Helper methods such as explosionRadius,
 * flightMode, damageType and bowKind combine the two with fixed precedence. The physics overrides,
 * hit handlers and knockback all consult those helpers rather than stored flags. configureBow must
 * run after construction for bow-dependent behaviour to apply. Until it does, the bow snapshot
 * stays empty and every bow-derived branch falls back to the arrow kind alone.
 */
package dev.valvalia.l2archery.forge26;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

import javax.annotation.Nullable;

public final class SpecialArrow extends AbstractArrow {

	/**
	 * Both values are synced, so client and server read the same kind and bow when computing
	 * gravity, drag and flight mode.
	 */
	private static final EntityDataAccessor<String> KIND =
			SynchedEntityData.defineId(SpecialArrow.class, EntityDataSerializers.STRING);
	private static final EntityDataAccessor<ItemStack> BOW =
			SynchedEntityData.defineId(SpecialArrow.class, EntityDataSerializers.ITEM_STACK);

	public SpecialArrow(EntityType<? extends SpecialArrow> type, Level level) {
		super(type, level);
	}

	/**
	 * Builds an arrow fired by a living shooter; base damage starts at 2 plus the kind's extra
	 * damage. With Power 3 the bonus is 3*0.5+0.5 = 2, giving 4 plus the kind's extra damage.
	 * Pickup is then forced to creative-only, overriding whatever the superclass chose.
	 */
	public SpecialArrow(Level level, LivingEntity shooter, ItemStack pickup, ItemStack bow, ArrowKind kind) {
		super(L2ArcheryArrows.ARROW.get(), shooter, level, pickup.copyWithCount(1), bow);
		setKind(kind);
		double damage = 2 + kind.extraDamage();
		int power = EnchantmentHelper.getItemEnchantmentLevel(
				shooter.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
						.getOrThrow(Enchantments.POWER),
				bow
		);
		if (power > 0) damage += power * 0.5 + 0.5;
		setBaseDamage(damage);
		if (kind == ArrowKind.SOUL_FIRE) setRemainingFireTicks(100);
		if (kind == ArrowKind.CURSED_FIRE) setRemainingFireTicks(200);
		if (kind == ArrowKind.TOTEMIC) shooter.heal(4);
		this.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
	}

	/**
	 * Builds an arrow at a bare position with no shooter and no bow, so the Power and healing
	 * steps are skipped.
	 */
	public SpecialArrow(Level level, double x, double y, double z, ItemStack pickup, ArrowKind kind) {
		super(L2ArcheryArrows.ARROW.get(), x, y, z, level, pickup.copyWithCount(1), null);
		setKind(kind);
		setBaseDamage(2 + kind.extraDamage());
		if (kind == ArrowKind.SOUL_FIRE) setRemainingFireTicks(100);
		if (kind == ArrowKind.CURSED_FIRE) setRemainingFireTicks(200);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(KIND, ArrowKind.STARTER.id);
		builder.define(BOW, ItemStack.EMPTY);
	}

	public ArrowKind kind() {
		return ArrowKind.fromId(entityData.get(KIND));
	}

	private void setKind(ArrowKind kind) {
		entityData.set(KIND, kind.id);
	}

	public ItemStack bowSnapshot() {
		return entityData.get(BOW);
	}

	@Nullable
	public BowKind bowKind() {
		return bowSnapshot().getItem() instanceof NativeBow b ? b.kind : null;
	}

	/**
	 * Stores a copy of the bow and recomputes base damage from it. The Power amount is added to
	 * the sum and subtracted after the optional doubling, so it cancels when uncharged and counts
	 * only once when charged. For example, Power 3 gives 2; with zero kind and bow damage,
	 * (2+2)*2-2 = 6. Later fire assignments overwrite earlier ones, so the arrow kind's fire time
	 * beats the bow kind's, which beats Flame's 2000.
	 */
	public void configureBow(ItemStack bow, int chargeTicks, float rawPower) {
		entityData.set(BOW, bow.copy());
		BowKind kind = ((NativeBow) bow.getItem()).kind;
		int charge = BowData.has(bow, BowUpgrade.DOUBLE_CHARGE) && rawPower >= 2 ? 1 : 0;
		int powerLevel = NativeBow.vanillaEnchantment(bow, (LivingEntity) getOwner(), Enchantments.POWER);
		double powerBonus = powerLevel > 0 ? powerLevel * 0.5 + 0.5 : 0;
		double damage = 2 + powerBonus + kind().extraDamage() + BowData.damage(kind, bow);
		setBaseDamage(Math.max(damage, 0.5) * (1 + charge) - powerBonus);
		if (NativeBow.vanillaEnchantment(bow, (LivingEntity) getOwner(), Enchantments.FLAME) > 0)
			setRemainingFireTicks(2000);
		if (kind == BowKind.FLAME) setRemainingFireTicks(100);
		if (kind == BowKind.SUN) setRemainingFireTicks(200);
		if (kind() == ArrowKind.SOUL_FIRE) setRemainingFireTicks(100);
		if (kind() == ArrowKind.CURSED_FIRE) setRemainingFireTicks(200);
	}

	/**
	 * Precedence: a bow kind with its own radius wins, then the arrow kind's radius, then the
	 * radius from the bow's stored data. With no bow, the result is 0 unless the arrow kind has a
	 * radius.
	 */
	public float explosionRadius() {
		BowKind bow = bowKind();
		if (bow != null && bow.explosionRadius() > 0) return bow.explosionRadius();
		if (kind().radius > 0) return kind().radius;
		if (bow == null) return 0;
		return BowData.radius(bow, bowSnapshot());
	}

	/**
	 * Follows the same precedence as explosionRadius, so the hurt flag always comes from the same
	 * source that supplied the radius.
	 */
	public boolean explosionHurts() {
		BowKind bow = bowKind();
		if (bow != null && bow.explosionRadius() > 0) return bow.damagingExplosion();
		if (kind().radius > 0) return kind().hurt;
		if (bow == null) return false;
		return BowData.hurtExplosion(bow, bowSnapshot());
	}

	public boolean explosionBreaks() {
		return bowKind() != null &&
				(BowData.has(bowSnapshot(), BowUpgrade.EXPLOSION_BREAKER) ||
						BowData.enchant(bowSnapshot(), "explosion_break") > 0);
	}

	// 0: normal flight, 1: no gravity and no drag, 2: reduced water drag
	public int flightMode() {
		// A no-gravity bow kind outranks the arrow kind, so a POSEIDITE arrow from such a bow gets
		// mode 1, not 2.
		BowKind bow = bowKind();
		if (bow != null && bow.noGravity()) return 1;
		if (kind() == ArrowKind.ANTI_GRAVITY || kind() == ArrowKind.SHULKERATE) return 1;
		if (kind() == ArrowKind.POSEIDITE) return 2;
		return bow != null && BowData.has(bowSnapshot(), BowUpgrade.ANTI_GRAVITY) ? 1 : 0;
	}

	/**
	 * Builds a damage-type key from bypass flags, with VOID checked first and overriding the rest.
	 * SCULKIUM sets both flags and yields the combined key; null means no bypass.
	 */
	public String damageType() {
		BowKind bow = bowKind();
		if (kind() == ArrowKind.VOID || bow == BowKind.VOID)
			return "arrow-bypass_invul";
		boolean armor = kind() == ArrowKind.WITHER || kind() == ArrowKind.SCULKIUM || bow == BowKind.EAGLE;
		boolean magic = kind() == ArrowKind.DISPEL || kind() == ArrowKind.SCULKIUM;
		if (armor && magic) return "arrow-bypass_armor-bypass_magic";
		if (armor) return "arrow-bypass_armor";
		if (magic) return "arrow-bypass_magic";
		return null;
	}

	/**
	 * Exposes the protected hit effects so explosion handling can apply them to entities caught in
	 * the blast.
	 */
	public void applyBlastEffects(LivingEntity target) {
		this.doPostHurtEffects(target);
	}

	@Override
	public void shoot(double x, double y, double z, float power, float spread) {
		// The rawShoot tag is consumed on first use, so only one shoot call is redirected. The
		// redirect happens only for a mob owner with a living target and a native bow. Mob aiming
		// uses bow speed divided by 3 times power, and 0 gravity in mode 1 or 0.05 otherwise.
		// Every other case uses vanilla direction and spread.
		if (entityTags().contains("l2archery:rawShoot")) {
			removeTag("l2archery:rawShoot");
			if (getOwner() instanceof Mob mob && mob.getTarget() != null &&
					mob.getTarget().isAlive() && bowKind() != null) {
				MobShootHelper.aim(mob.getTarget(), this,
						BowData.speed(bowKind(), bowSnapshot()) / 3F * power,
						flightMode() == 1 ? 0 : 0.05);
				return;
			}
		}
		super.shoot(x, y, z, power, spread);
	}

	@Override
	protected ItemStack getDefaultPickupItem() {
		return L2ArcheryArrows.ARROWS.get(kind()).get().getDefaultInstance();
	}

	@Override
	protected void onHitEntity(EntityHitResult hit) {
		// The finally block removes VOID and exploding arrows even if the superclass hit logic
		// throws. The isRemoved check avoids a second discard.
		boolean discard = false;
		try {
			if (level() instanceof ServerLevel serverLevel && kind() == ArrowKind.VOID) {
				discard = true;
				voidHit(serverLevel, hit.getEntity());
			}
			if (level() instanceof ServerLevel && hit.getEntity() instanceof LivingEntity target) {
				if (explosionRadius() > 0) {
					discard = true;
					ArrowExplosion.explode(this, hit.getLocation());
				} else if (kind() == ArrowKind.ENDER && getOwner() != null) {
					// Both positions are captured before either teleport, so owner and target
					// truly swap places.
					Entity owner = getOwner();
					var ownerPos = owner.position();
					var targetPos = target.position();
					owner.teleportTo(targetPos.x, targetPos.y, targetPos.z);
					target.teleportTo(ownerPos.x, ownerPos.y, ownerPos.z);
				}
			}
			super.onHitEntity(hit);
		} finally {
			if (discard && !isRemoved()) discard();
		}
	}

	/**
	 * Each fallback runs only while the entity survives the previous step. A part entity is not
	 * living, so the hit is redirected to its parent.
	 */
	private void voidHit(ServerLevel level, Entity entity) {
		entity.hurtServer(level, level.damageSources().fellOutOfWorld(), Float.MAX_VALUE);
		if (entity instanceof LivingEntity living) {
			if (living.isAlive()) living.setHealth(0);
			if (living.isAlive()) living.kill(level);
			if (living.isAlive()) living.discard();
		} else if (entity instanceof PartEntity<?> part) {
			voidHit(level, part.getParent());
		}
	}

	@Override
	protected void onHitBlock(BlockHitResult hit) {
		// Vanilla block-hit handling runs first; the custom effects below are server-only.
		super.onHitBlock(hit);
		if (!(level() instanceof ServerLevel)) return;
		if (kind() == ArrowKind.VOID) {
			level().setBlockAndUpdate(hit.getBlockPos(), Blocks.AIR.defaultBlockState());
			discard();
		}
		if (explosionRadius() > 0) {
			ArrowExplosion.explode(this, hit.getLocation());
			discard();
		} else if (kind() == ArrowKind.ENDER) {
			if (getOwner() != null) {
				var pos = hit.getLocation();
				// An ENDER arrow moves its owner to the exact hit point and is always discarded,
				// even with no owner.
				getOwner().teleportTo(pos.x, pos.y, pos.z);
			}
			discard();
		}
	}

	protected void doPostHurtEffects(LivingEntity target) {
		// Order matters: inherent and ammo effects, then configured arrow effects, then
		// kind-specific fire or bleed, and finally bow upgrades and enchantments.
		BowCombat.inherentEffects(this, target);
		BowCombat.ammoEffects(this, target);
		ArcheryStats.effects("arrow_effects", kind().id, 1, this, target);
		switch (kind()) {
			case SOUL_FIRE -> target.setRemainingFireTicks(100);
			case CURSED_FIRE -> target.setRemainingFireTicks(200);
			case TEARING -> ComplementEffects.bleed(target, 100, 9, getOwner());
		}
		BowCombat.upgradesAndEnchantments(this, target);
	}

	@Override
	protected void doKnockback(LivingEntity target, DamageSource source) {
		ItemStack weapon = getWeaponItem();
		int weaponKnockback = weapon == null ? 0 :
				EnchantmentHelper.getItemEnchantmentLevel(
						level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
								.getOrThrow(Enchantments.PUNCH),
						weapon
				);
		BowKind bow = bowKind();
		// Without a native bow, the arrow kind's punch applies only if the weapon lacks Punch.
		// With a bow, the bow data punch and the kind punch add together. A total of 0 defers to
		// vanilla knockback.
		int knockback = bow == null ? (weaponKnockback > 0 ? 0 : kind().punch()) :
				BowData.punch(bow, bowSnapshot()) + kind().punch();
		if (knockback == 0) {
			super.doKnockback(target, source);
			return;
		}
		double strength = Math.max(0, 1 - target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
		// The push follows the arrow's horizontal heading. For example, knockback 1 plus Punch 2
		// against 0.5 resistance gives length 3*0.6*0.5 = 0.9 with a fixed 0.1 upward push.
		// Straight vertical flight normalizes to zero, and the push is then skipped.
		Vec3 move = getDeltaMovement().multiply(1, 0, 1).normalize()
				.scale(Math.max(0, knockback + weaponKnockback) * 0.6 * strength);
		if (move.lengthSqr() > 0) target.push(move.x, 0.1, move.z);
	}

	@Override
	public void tick() {
		super.tick();
		// Mode 1 arrows neither fall nor slow, so they are removed after 40 ticks instead of
		// flying on indefinitely.
		if (flightMode() == 1 && tickCount > 40) discard();
	}

	@Override
	protected float getAirDrag() {
		// A multiplier of 1 keeps full speed each tick in mode 1.
		return flightMode() == 1 ? 1 : super.getAirDrag();
	}

	@Override
	protected float getWaterInertia() {
		return flightMode() == 1 ? 1 : flightMode() == 2 ? 0.99F : super.getWaterInertia();
	}

	@Override
	protected double getDefaultGravity() {
		return flightMode() == 1 ? 0 : super.getDefaultGravity();
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putString("l2archery:kind", kind().id);
		// An empty snapshot is not written; loading then falls back to the empty stack, and a
		// missing kind falls back to STARTER.
		if (!bowSnapshot().isEmpty()) output.store("l2archery:bow_snapshot", ItemStack.CODEC, bowSnapshot());
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		setKind(ArrowKind.fromId(input.getStringOr("l2archery:kind", ArrowKind.STARTER.id)));
		entityData.set(BOW, input.read("l2archery:bow_snapshot", ItemStack.CODEC).orElse(ItemStack.EMPTY));
	}
}
