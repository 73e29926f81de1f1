// Stand-in for DataFixerUpper's DynamicOps: reads and builds values of one data format.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

public interface DynamicOps<T> {
	T empty();

	T createNumeric(Number value);

	default T createInt(int value) {
		return createNumeric(value);
	}

	T createString(String value);

	DataResult<Number> getNumberValue(T input);

	DataResult<String> getStringValue(T input);

	T createList(Stream<T> values);

	DataResult<Stream<T>> getStream(T input);

	// Keys are made with createString.
	T createMap(Map<T, T> map);

	DataResult<Map<T, T>> getMap(T input);

	default DataResult<T> get(T input, String key) {
		return getMap(input).flatMap(map -> {
			T value = map.get(createString(key));
			return value == null ? DataResult.error(() -> "No key " + key) : DataResult.success(value);
		});
	}

	// Returns a new map; input that is not a map is returned unchanged.
	default T set(T input, String key, T value) {
		return edit(input, map -> map.put(createString(key), value));
	}

	default T remove(T input, String key) {
		return edit(input, map -> map.remove(createString(key)));
	}

	private T edit(T input, Consumer<Map<T, T>> change) {
		return getMap(input).map(map -> {
			Map<T, T> copy = new LinkedHashMap<>(map);
			change.accept(copy);
			return createMap(copy);
		}).result().orElse(input);
	}

	@SuppressWarnings("unchecked")
	default <U> U convertTo(DynamicOps<U> outOps, T input) {
		// In this stub convertTo has a default that tries map, list, string, then number and falls
		// back to outOps.empty(); in DataFixerUpper each DynamicOps implements convertTo itself.
		if (outOps == this) {
			return (U) input;
		}
		var map = getMap(input).result();
		if (map.isPresent()) {
			Map<U, U> converted = new LinkedHashMap<>();
			map.get().forEach((key, value) -> converted.put(convertTo(outOps, key), convertTo(outOps, value)));
			return outOps.createMap(converted);
		}
		var list = getStream(input).result();
		if (list.isPresent()) {
			return outOps.createList(list.get().map(value -> convertTo(outOps, value)));
		}
		var string = getStringValue(input).result();
		if (string.isPresent()) {
			return outOps.createString(string.get());
		}
		return getNumberValue(input).result().map(outOps::createNumeric).orElseGet(outOps::empty);
	}
}
