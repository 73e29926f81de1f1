// Stand-in for DataFixerUpper's Dynamic: a value paired with the ops that read it; edits return new values.
package com.mojang.serialization;

import java.util.function.Function;

public final class Dynamic<T> {
	private final DynamicOps<T> ops;
	private final T value;

	public Dynamic(DynamicOps<T> ops, T value) {
		this.ops = ops;
		this.value = value;
	}

	public DynamicOps<T> getOps() {
		return ops;
	}

	public T getValue() {
		return value;
	}

	@SuppressWarnings("unchecked")
	public <U> Dynamic<U> convert(DynamicOps<U> outOps) {
		return outOps == ops ? (Dynamic<U>) this : new Dynamic<>(outOps, ops.convertTo(outOps, value));
	}

	public OptionalDynamic<T> get(String key) {
		return new OptionalDynamic<>(ops.get(value, key).map(child -> new Dynamic<>(ops, child)));
	}

	public Dynamic<T> set(String key, Dynamic<?> child) {
		return new Dynamic<>(ops, ops.set(value, key, child.convert(ops).value));
	}

	public Dynamic<T> remove(String key) {
		return new Dynamic<>(ops, ops.remove(value, key));
	}

	// Applies the function to the key's value only when the key is present.
	public Dynamic<T> update(String key, Function<Dynamic<?>, Dynamic<?>> function) {
		return ops.get(value, key).result().map(child -> set(key, function.apply(new Dynamic<>(ops, child)))).orElse(this);
	}

	public Dynamic<T> createInt(int number) {
		return new Dynamic<>(ops, ops.createInt(number));
	}

	public DataResult<Number> asNumber() {
		return ops.getNumberValue(value);
	}
}
