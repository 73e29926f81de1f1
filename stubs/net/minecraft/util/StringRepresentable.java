// Stand-in for Minecraft 26.3: values with a serialized name, and the codec of such an enum.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public interface StringRepresentable {
	String getSerializedName();

	static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) {
		return new EnumCodec<>(values.get());
	}

	final class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
		private final Map<String, E> byName;

		EnumCodec(E[] values) {
			byName = Arrays.stream(values).collect(Collectors.toMap(StringRepresentable::getSerializedName, Function.identity()));
		}

		public E byName(String name) { return byName.get(name); }

		/**
		 * Always writes the serialized name, while Minecraft's enum codec writes the ordinal
		 * instead under compressing ops.
		 */
		@Override
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E input) {
			return DataResult.success(ops.createString(input.getSerializedName()));
		}

		@Override
		public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
			return ops.getStringValue(input).flatMap(name -> byName.containsKey(name) ? DataResult.success(byName.get(name))
					: DataResult.error(() -> "Unknown name: " + name));
		}
	}
}
