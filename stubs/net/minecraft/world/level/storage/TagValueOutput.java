// Stand-in for Minecraft 26.3: save data written into a compound tag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

public final class TagValueOutput implements ValueOutput {
	private final CompoundTag tag = new CompoundTag();

	public static TagValueOutput createWithoutContext() { return new TagValueOutput(); }

	/**
	 * Encoding failure throws here; Minecraft reports it instead.
	 */
	@Override
	public <T> void store(String key, Codec<T> codec, T value) { tag.put(key, codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow()); }

	public CompoundTag buildResult() { return tag; }
}
