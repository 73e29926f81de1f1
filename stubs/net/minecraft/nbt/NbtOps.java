// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags; empty() is an empty CompoundTag.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
	public static final NbtOps INSTANCE = new NbtOps();

	/**
	 * Gives an empty compound here; Minecraft's NbtOps gives the end tag.
	 */
	public Tag empty() {
		return new CompoundTag();
	}

	public Tag createNumeric(Number value) {
		return switch (value) {
			case Byte number -> ByteTag.valueOf(number);
			// Shorts become int tags here; Minecraft's NbtOps makes short tags.
			case Short number -> IntTag.valueOf(number);
			case Integer number -> IntTag.valueOf(number);
			case Long number -> LongTag.valueOf(number);
			case Float number -> FloatTag.valueOf(number);
			default -> DoubleTag.valueOf(value.doubleValue());
		};
	}

	public Tag createString(String value) {
		return StringTag.valueOf(value);
	}

	public DataResult<Number> getNumberValue(Tag input) {
		return input instanceof NumericTag tag ? DataResult.success(tag.box()) : DataResult.error(() -> "Not a number: " + input);
	}

	public DataResult<String> getStringValue(Tag input) {
		return input instanceof StringTag tag ? DataResult.success(tag.value()) : DataResult.error(() -> "Not a string: " + input);
	}

	public Tag createList(Stream<Tag> values) {
		ListTag list = new ListTag();
		values.forEach(list::add);
		return list;
	}

	public DataResult<Stream<Tag>> getStream(Tag input) {
		if (input instanceof IntArrayTag array) {
			return DataResult.success(Arrays.stream(array.value()).mapToObj(IntTag::valueOf));
		}
		return input instanceof ListTag list ? DataResult.success(list.stream()) : DataResult.error(() -> "Not a list: " + input);
	}

	public Tag createMap(Map<Tag, Tag> map) {
		CompoundTag compound = new CompoundTag();
		map.forEach((key, value) -> compound.put(((StringTag) key).value(), value));
		return compound;
	}

	public DataResult<Map<Tag, Tag>> getMap(Tag input) {
		if (!(input instanceof CompoundTag compound)) {
			return DataResult.error(() -> "Not a map: " + input);
		}
		Map<Tag, Tag> map = new LinkedHashMap<>();
		compound.forEach((key, value) -> map.put(StringTag.valueOf(key), value));
		return DataResult.success(map);
	}
}
