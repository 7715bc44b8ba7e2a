// Stand-in for Forge's SimpleChannel: in-process; each send encodes, decodes and runs the consumer.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;
import standin.Net;

public final class SimpleChannel {
	private final Identifier name;
	private final Map<Class<?>, MessageBuilder<?>> messages = new LinkedHashMap<>();

	SimpleChannel(Identifier name) {
		this.name = name;
	}

	/**
	 * The id is ignored here, where Forge uses it as the wire discriminator; messages are keyed by
	 * class alone.
	 */
	public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
		return new MessageBuilder<>(type, direction);
	}

	public SimpleChannel build() {
		return this;
	}

	/** To the server with the client's server player as sender; to players, once per receiver that is the client's player. */
	public void send(Object message, PacketDistributor.PacketTarget target) {
		MessageBuilder<?> spec = messages.get(message.getClass());
		if (spec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
		if (target.toServer() != (spec.direction == NetworkDirection.PLAY_TO_SERVER))
			throw new IllegalStateException("Message " + message.getClass().getSimpleName() + " sent the wrong way on " + name);
		if (target.toServer()) {
			spec.deliver(message, Net.clientPlayer.get());
			return;
		}
		ServerPlayer client = Net.clientPlayer.get();
		for (ServerPlayer player : target.players()) if (player != null && player == client) spec.deliver(message, null);
	}

	public final class MessageBuilder<M> {
		private final Class<M> type;
		private final NetworkDirection direction;
		private BiConsumer<M, FriendlyByteBuf> encoder;
		private Function<FriendlyByteBuf, M> decoder;
		private BiConsumer<M, CustomPayloadEvent.Context> consumer;

		private MessageBuilder(Class<M> type, NetworkDirection direction) {
			this.type = type;
			this.direction = direction;
		}

		public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
			this.encoder = encoder;
			return this;
		}

		public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
			this.decoder = decoder;
			return this;
		}

		/**
		 * Forge queues this consumer to run later on the main thread; this stub calls it at once,
		 * inside send, on the caller's thread.
		 */
		public MessageBuilder<M> consumerMainThread(BiConsumer<M, CustomPayloadEvent.Context> consumer) {
			this.consumer = consumer;
			return this;
		}

		public SimpleChannel add() {
			messages.put(type, this);
			return SimpleChannel.this;
		}

		private void deliver(Object message, ServerPlayer sender) {
			var buf = new FriendlyByteBuf();
			encoder.accept(type.cast(message), buf);
			M received = decoder.apply(buf);
			consumer.accept(received, new CustomPayloadEvent.Context(sender));
			Net.delivered++;
		}
	}
}
