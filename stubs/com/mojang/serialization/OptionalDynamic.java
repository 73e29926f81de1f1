// Stand-in for DataFixerUpper's OptionalDynamic: the result of looking up a key in a Dynamic.
package com.mojang.serialization;

public final class OptionalDynamic<T> {
	private final DataResult<Dynamic<T>> delegate;

	public OptionalDynamic(DataResult<Dynamic<T>> delegate) {
		this.delegate = delegate;
	}

	public DataResult<Number> asNumber() {
		return delegate.flatMap(Dynamic::asNumber);
	}

	public int asInt(int fallback) {
		return asNumber().result().map(Number::intValue).orElse(fallback);
	}
}
