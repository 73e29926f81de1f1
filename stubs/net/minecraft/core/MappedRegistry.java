// Stand-in for Minecraft 26.3: a registry kept in insertion order; ids and values are unique.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<Identifier, T> byId = new LinkedHashMap<>();
	private final Map<T, Identifier> ids = new IdentityHashMap<>();

	public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

	@Override
	public ResourceKey<? extends Registry<T>> key() { return key; }

	@Override
	public T getValue(Identifier id) { return byId.get(id); }

	@Override
	public Identifier getKey(T value) { return ids.get(value); }

	@Override
	public Set<Identifier> keySet() { return byId.keySet(); }

	/**
	 * Registration stays open here; Minecraft freezes its built-in registries after bootstrap and
	 * then refuses new entries.
	 */
	@Override
	public void add(Identifier id, T value) {
		if (byId.containsKey(id) || ids.containsKey(value)) throw new IllegalStateException("Already registered in " + key.identifier() + ": " + id);
		byId.put(id, value);
		ids.put(value, id);
	}

	@Override
	public Iterator<T> iterator() { return byId.values().iterator(); }
}
