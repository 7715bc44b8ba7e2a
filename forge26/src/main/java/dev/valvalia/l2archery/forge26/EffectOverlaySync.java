/*
 * Keeps clients' view of a fixed set of status-effect icons on living entities in step with the
 * server. The server builds a Snapshot from an entity's active effects and remembers the last icon
 * list it broadcast per entity in SENT. changed() rebroadcasts to trackers only when that list
 * differs. Tracking events send a full snapshot to a player who starts watching and an empty one
 * to a player who stops. install() must run before any sending, because changed() does nothing
 * while channel is null.
 */
package dev.valvalia.l2archery.forge26;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

/** Server-authoritative, dimension-scoped condition overlays for living entities. */
public final class EffectOverlaySync {
	/**
	 * Allowed effect paths; the size of this set also caps the icon count in both Snapshot and
	 * decode, since each effect may appear at most once.
	 */
	private static final Set<String> EFFECTS = Set.of("bleed", "cleanse", "curse", "flame", "frozen", "stone_cage");

	public record Icon(String effect, int amplifier) {
	}

	public record Snapshot(String dimension, UUID entity, List<Icon> icons) {
		/**
		 * Every Snapshot, whether built on the server or decoded from a packet, passes through
		 * these checks. Invalid data therefore fails here and never reaches client state. The
		 * dimension string is re-rendered through Identifier so equal dimensions compare as equal
		 * strings.
		 */
		public Snapshot {
			dimension = Identifier.parse(dimension).toString();
			Objects.requireNonNull(entity);
			icons = List.copyOf(icons);
			if (icons.size() > EFFECTS.size())
				throw new IllegalArgumentException("Invalid effect overlay count");
			var seen = new HashSet<String>();
			for (var icon : icons) {
				if (!EFFECTS.contains(icon.effect()) || icon.amplifier() < 0 || icon.amplifier() > 255
						|| !seen.add(icon.effect()))
					throw new IllegalArgumentException("Invalid overlay effect");
			}
		}
	}

	private static SimpleChannel channel;
	/**
	 * Last icon list broadcast per entity, used only to skip repeat sends. Weak keys let unloaded
	 * entities drop out, and the synchronized wrapper guards access from several threads.
	 */
	private static final Map<LivingEntity, List<Icon>> SENT =
			Collections.synchronizedMap(new WeakHashMap<>());

	public static void install() {
		channel = ChannelBuilder.named(L2ArcheryArrows.id("effect_icons"))
				.networkProtocolVersion(1).simpleChannel();
		channel.messageBuilder(Snapshot.class, 0, NetworkDirection.PLAY_TO_CLIENT)
				.encoder(EffectOverlaySync::encode).decoder(EffectOverlaySync::decode)
				.consumerMainThread((snapshot, context) -> {
					EffectOverlayClientState.accept(snapshot);
					context.setPacketHandled(true);
				}).add();
		channel.build();
		PlayerEvent.StartTracking.BUS.addListener(event -> {
			if (event.getEntity() instanceof ServerPlayer player && event.getTarget() instanceof LivingEntity entity)
				channel.send(snapshot(entity), PacketDistributor.PLAYER.with(player));
		});
		// An empty icon list tells the client to clear this entity's icons for a player who can no
		// longer see it.
		PlayerEvent.StopTracking.BUS.addListener(event -> {
			if (event.getEntity() instanceof ServerPlayer player && event.getTarget() instanceof LivingEntity entity)
				channel.send(new Snapshot(entity.level().dimension().identifier().toString(), entity.getUUID(), List.of()),
						PacketDistributor.PLAYER.with(player));
		});
		// On the client the cached icons are dropped. On the server the SENT entry is removed, so
		// the next changed() call after the entity returns always broadcasts.
		EntityLeaveLevelEvent.BUS.addListener(event -> {
			if (event.getLevel().isClientSide()) EffectOverlayClientState.remove(event.getLevel(),
					event.getEntity().getUUID());
			else if (event.getEntity() instanceof LivingEntity entity) SENT.remove(entity);
		});
		ServerStoppedEvent.BUS.addListener(event -> SENT.clear());
	}

	public static void encode(Snapshot snapshot, FriendlyByteBuf buf) {
		buf.writeUtf(snapshot.dimension(), 256);
		buf.writeUUID(snapshot.entity());
		buf.writeVarInt(snapshot.icons().size());
		for (var icon : snapshot.icons()) {
			buf.writeUtf(icon.effect(), 64);
			buf.writeVarInt(icon.amplifier());
		}
	}

	public static Snapshot decode(FriendlyByteBuf buf) {
		var dimension = buf.readUtf(256);
		var entity = buf.readUUID();
		int count = buf.readVarInt();
		// The count is checked before the loop, so an oversized or negative value from the wire
		// fails before any strings are read.
		if (count < 0 || count > EFFECTS.size()) throw new IllegalArgumentException("Invalid effect overlay count");
		var icons = new ArrayList<Icon>();
		for (int i = 0; i < count; i++) icons.add(new Icon(buf.readUtf(64), buf.readVarInt()));
		return new Snapshot(dimension, entity, icons);
	}

	public static Snapshot snapshot(LivingEntity entity) {
		var icons = new ArrayList<Icon>();
		for (var effect : entity.getActiveEffects()) {
			// Only effects in the checked namespace whose path is in EFFECTS become icons. The
			// amplifier is clamped to 0..255 so the Snapshot constructor accepts it.
			var id = effect.getEffect().unwrapKey().orElseThrow().identifier();
			if (id.getNamespace().equals("l2complements") && EFFECTS.contains(id.getPath()))
				icons.add(new Icon(id.getPath(), Math.clamp(effect.getAmplifier(), 0, 255)));
		}
		// Sorting by name makes the list independent of the order getActiveEffects returns.
		// Without it, the equality test in changed() could see a reordering as a change.
		icons.sort(Comparator.comparing(Icon::effect));
		return new Snapshot(entity.level().dimension().identifier().toString(), entity.getUUID(), icons);
	}

	/** Overlay icons the client currently holds for the entity. */
	public static Snapshot clientSnapshot(LivingEntity entity) {
		return EffectOverlayClientState.snapshot(entity);
	}

	public static void changed(LivingEntity entity) {
		if (entity.level().isClientSide() || channel == null) return;
		var next = snapshot(entity);
		// put returns null the first time, and equals(null) is false, so the first call for an
		// entity always broadcasts.
		var previous = SENT.put(entity, next.icons());
		if (!next.icons().equals(previous))
			channel.send(next, PacketDistributor.TRACKING_ENTITY.with(entity));
	}
}
