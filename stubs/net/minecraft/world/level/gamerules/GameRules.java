// Stand-in for Minecraft 26.3: a level's game rules.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores rule values in a map, with each key's default used when unset.
 */
public final class GameRules {
	public static final Key<Boolean> ENTITY_DROPS = new Key<>("entity_drops", true);
	private final Map<Key<?>, Object> values = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T> T get(Key<T> rule) { return (T) values.getOrDefault(rule, rule.defaultValue()); }

	public <T> void set(Key<T> rule, T value) { values.put(rule, value); }

	public record Key<T>(String id, T defaultValue) {}
}
