// Stand-in for Minecraft 26.3: a registry of values by id.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> extends Iterable<T> {
	ResourceKey<? extends Registry<T>> key();
	T getValue(Identifier id);
	Identifier getKey(T value);
	Set<Identifier> keySet();
	void add(Identifier id, T value);

	static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
		registry.add(key.identifier(), value);
		return value;
	}

	static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
		registry.add(id, value);
		return value;
	}
}
