// Stand-in for Minecraft's CompoundTag: named tags in insertion order, compared by content.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;

public final class CompoundTag implements Tag {
	/**
	 * Keys keep insertion order here; Minecraft's compound keeps them in a hash map with no set
	 * order.
	 */
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	public Tag get(String key) {
		return tags.get(key);
	}

	/**
	 * A null tag is stored here; Minecraft's put throws for a null tag.
	 */
	public Tag put(String key, Tag tag) {
		return tags.put(key, tag);
	}

	public void putString(String key, String value) {
		put(key, StringTag.valueOf(value));
	}

	public void putInt(String key, int value) {
		put(key, IntTag.valueOf(value));
	}

	public void putDouble(String key, double value) {
		put(key, DoubleTag.valueOf(value));
	}

	public void putBoolean(String key, boolean value) {
		put(key, ByteTag.valueOf((byte) (value ? 1 : 0)));
	}

	public void putIntArray(String key, int[] value) {
		put(key, new IntArrayTag(value));
	}

	public String getStringOr(String key, String fallback) {
		return get(key) instanceof StringTag tag ? tag.value() : fallback;
	}

	public int getIntOr(String key, int fallback) {
		return get(key) instanceof NumericTag tag ? tag.box().intValue() : fallback;
	}

	public double getDoubleOr(String key, double fallback) {
		return get(key) instanceof NumericTag tag ? tag.box().doubleValue() : fallback;
	}

	public boolean getBooleanOr(String key, boolean fallback) {
		return get(key) instanceof NumericTag tag ? tag.box().doubleValue() != 0 : fallback;
	}

	public ListTag getListOrEmpty(String key) {
		return get(key) instanceof ListTag tag ? tag : new ListTag();
	}

	public Optional<CompoundTag> getCompound(String key) {
		return get(key) instanceof CompoundTag tag ? Optional.of(tag) : Optional.empty();
	}

	public boolean contains(String key) {
		return tags.containsKey(key);
	}

	public Tag remove(String key) {
		return tags.remove(key);
	}

	public Set<String> keySet() {
		return tags.keySet();
	}

	public int size() {
		return tags.size();
	}

	public void forEach(BiConsumer<String, Tag> action) {
		tags.forEach(action);
	}

	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		tags.forEach((key, tag) -> copy.put(key, tag.copy()));
		return copy;
	}

	public boolean equals(Object other) {
		return other instanceof CompoundTag tag && tags.equals(tag.tags);
	}

	public int hashCode() {
		return tags.hashCode();
	}

	@Override
	public String toString() {
		return tags.toString();
	}
}
