// Stand-in for Minecraft 26.3: an entity's synched values; a change tells the entity.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.Entity;

public final class SynchedEntityData {
	private static final Map<Class<?>, Integer> COUNTS = new HashMap<>();
	private final Entity entity;
	private final Map<Integer, Object> values;

	private SynchedEntityData(Entity entity, Map<Integer, Object> values) {
		this.entity = entity;
		this.values = values;
	}

	/** Ids follow on from those of the superclasses. */
	public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
		int id = 0;
		for (Class<?> type = owner; type != Object.class; type = type.getSuperclass()) id += COUNTS.getOrDefault(type, 0);
		// No upper bound on ids here; Minecraft rejects ids above 254.
		COUNTS.merge(owner, 1, Integer::sum);
		return new EntityDataAccessor<>(id, serializer);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(EntityDataAccessor<T> accessor) {
		if (!values.containsKey(accessor.id())) throw new IllegalStateException("Undefined data " + accessor.id());
		return (T) values.get(accessor.id());
	}

	public <T> void set(EntityDataAccessor<T> accessor, T value) {
		if (!Objects.equals(get(accessor), value)) {
			values.put(accessor.id(), value);
			entity.onSyncedDataUpdated(accessor);
		}
	}

	public static final class Builder {
		private final Entity entity;
		private final Map<Integer, Object> values = new HashMap<>();

		public Builder(Entity entity) { this.entity = entity; }

		public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
			if (values.putIfAbsent(accessor.id(), value) != null) throw new IllegalArgumentException("Duplicate id " + accessor.id());
			return this;
		}

		/**
		 * Gaps between ids pass here; Minecraft's builder throws on any undefined id below the
		 * highest.
		 */
		public SynchedEntityData build() { return new SynchedEntityData(entity, values); }
	}
}
