// Stand-in for DataFixerUpper's Codec: encodes and parses values through any DynamicOps.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> {
	Codec<String> STRING = new Codec<>() {
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
			return DataResult.success(ops.createString(input));
		}

		public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
			return ops.getStringValue(input);
		}
	};
	Codec<Integer> INT = number(Number::intValue);
	Codec<Float> FLOAT = number(Number::floatValue);
	Codec<Double> DOUBLE = number(Number::doubleValue);

	<T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

	<T> DataResult<A> parse(DynamicOps<T> ops, T input);

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return comapFlatMap(value -> DataResult.success(to.apply(value)), from);
	}

	default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<S>> to, Function<? super S, ? extends A> from) {
		Codec<A> self = this;
		return new Codec<>() {
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
				return self.encodeStart(ops, from.apply(input));
			}

			public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
				return self.parse(ops, input).flatMap(to);
			}
		};
	}

	default Codec<List<A>> listOf() {
		Codec<A> self = this;
		return new Codec<>() {
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
				// Stops at the first element that fails and returns only its error, with no
				// partial list. DataFixerUpper's listOf does otherwise and keeps the elements that
				// did succeed as a partial result.
				return attempt(() -> ops.createList(input.stream().map(value -> self.encodeStart(ops, value).getOrThrow())));
			}

			public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
				return ops.getStream(input).flatMap(values -> attempt(() -> values.map(value -> self.parse(ops, value).getOrThrow()).toList()));
			}
		};
	}

	private static <N extends Number> Codec<N> number(Function<Number, N> read) {
		return new Codec<>() {
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N input) {
				return DataResult.success(ops.createNumeric(input));
			}

			public <T> DataResult<N> parse(DynamicOps<T> ops, T input) {
				return ops.getNumberValue(input).map(read);
			}
		};
	}

	// Turns the IllegalStateException of a failed getOrThrow into an error result.
	private static <R> DataResult<R> attempt(Supplier<R> body) {
		try {
			return DataResult.success(body.get());
		} catch (IllegalStateException e) {
			return DataResult.error(e::getMessage);
		}
	}
}
