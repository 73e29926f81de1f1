// Stand-in for Minecraft 26.3: every state of a block, one instance for each combination of values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
	private final Map<Map<Property<?>, Comparable<?>>, S> states = new LinkedHashMap<>();

	public S any() { return states.values().iterator().next(); }
	public List<S> getPossibleStates() { return List.copyOf(states.values()); }
	S get(Map<Property<?>, Comparable<?>> values) { return states.get(values); }

	public interface Factory<O, S> {
		S create(O owner, Map<Property<?>, Comparable<?>> values, StateDefinition<O, S> definition);
	}

	public static class Builder<O, S> {
		private final O owner;
		private final List<Property<?>> properties = new ArrayList<>();

		public Builder(O owner) { this.owner = owner; }

		/**
		 * Only a repeated name is refused; Minecraft also refuses properties with under two
		 * values.
		 */
		public Builder<O, S> add(Property<?>... added) {
			for (Property<?> property : added) {
				if (properties.stream().anyMatch(existing -> existing.getName().equals(property.getName())))
					throw new IllegalArgumentException("Duplicate property " + property.getName());
				properties.add(property);
			}
			return this;
		}

		public StateDefinition<O, S> create(Factory<O, S> factory) {
			StateDefinition<O, S> definition = new StateDefinition<>();
			List<Map<Property<?>, Comparable<?>>> combinations = List.of(Map.of());
			// Combines properties in the order added; Minecraft sorts them by name, so the first
			// state may differ.
			for (Property<?> property : properties) {
				List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
				for (var combination : combinations)
					for (Comparable<?> value : property.getPossibleValues()) {
						var values = new LinkedHashMap<>(combination);
						values.put(property, value);
						next.add(values);
					}
				combinations = next;
			}
			for (var values : combinations) definition.states.put(values, factory.create(owner, values, definition));
			return definition;
		}
	}
}
