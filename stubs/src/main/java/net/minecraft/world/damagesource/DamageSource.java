// Stand-in for Minecraft's DamageSource: a damage type with its direct and causing entities.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/**
 * Minecraft's DamageSource can also hold a source position; this stub stores only the type and the
 * two entities.
 */
public class DamageSource {
	private final Holder<DamageType> type;
	@Nullable
	private final Entity direct, causing;

	public DamageSource(Holder<DamageType> type) { this(type, null, null); }

	public DamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
		this.type = type;
		this.direct = direct;
		this.causing = causing;
	}

	public boolean is(TagKey<DamageType> tag) { return type.is(tag); }

	public Holder<DamageType> typeHolder() { return type; }

	public String getMsgId() { return type.value().msgId(); }

	@Nullable
	public Entity getDirectEntity() { return direct; }

	@Nullable
	public Entity getEntity() { return causing; }

	@Override
	public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
