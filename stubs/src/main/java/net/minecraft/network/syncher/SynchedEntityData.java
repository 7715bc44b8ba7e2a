// Stand-in for Minecraft's SynchedEntityData: an entity's synced values; the host copies them across sides.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SynchedEntityData {
	private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
	private final Object[] values;
	private final EntityDataAccessor<?>[] accessors;

	private SynchedEntityData(Object[] values, EntityDataAccessor<?>[] accessors) {
		this.values = values;
		this.accessors = accessors;
	}

	/** Ids continue after those of the nearest superclass that defined any. */
	public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
		int id = 0;
		for (Class<?> c = owner; c != null; c = c.getSuperclass())
			if (NEXT_ID.containsKey(c)) {
				id = NEXT_ID.get(c);
				break;
			}
		// No upper bound is checked here, where Minecraft throws once an id would pass 254.
		NEXT_ID.put(owner, id + 1);
		return new EntityDataAccessor<>(id, serializer);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(EntityDataAccessor<T> accessor) {
		if (accessors[accessor.id()] == null) throw new IllegalArgumentException("Undefined synced data " + accessor.id());
		return (T) values[accessor.id()];
	}

	/**
	 * Only stores the value, where Minecraft's set also marks the entry dirty and calls the
	 * entity's onSyncedDataUpdated when the value changes.
	 */
	public <T> void set(EntityDataAccessor<T> accessor, T value) {
		get(accessor);
		values[accessor.id()] = value;
	}

	/** Copies of every value, for the other side's entity. */
	public List<DataValue<?>> packAll() {
		List<DataValue<?>> out = new ArrayList<>();
		for (EntityDataAccessor<?> a : accessors) if (a != null) out.add(pack(a));
		return out;
	}

	private <T> DataValue<T> pack(EntityDataAccessor<T> a) {
		return new DataValue<>(a, a.serializer().copy(get(a)));
	}

	public void assignValues(List<DataValue<?>> list) {
		for (DataValue<?> v : list) values[v.accessor().id()] = v.value();
	}

	public record DataValue<T>(EntityDataAccessor<T> accessor, T value) {
	}

	public static final class Builder {
		private final List<Object> values = new ArrayList<>();
		private final List<EntityDataAccessor<?>> accessors = new ArrayList<>();

		public Builder(Object owner) {}

		public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
			while (accessors.size() <= accessor.id()) {
				accessors.add(null);
				values.add(null);
			}
			if (accessors.get(accessor.id()) != null) throw new IllegalArgumentException("Duplicate synced data id " + accessor.id());
			accessors.set(accessor.id(), accessor);
			values.set(accessor.id(), value);
			return this;
		}

		public SynchedEntityData build() {
			return new SynchedEntityData(values.toArray(), accessors.toArray(new EntityDataAccessor<?>[0]));
		}
	}
}
