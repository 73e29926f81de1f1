// Stand-in for Minecraft 26.3: save data read from a compound tag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

public record TagValueInput(CompoundTag tag) implements ValueInput {
	public static ValueInput create(CompoundTag tag) { return new TagValueInput(tag); }

	@Override
	public <T> Optional<T> read(String key, Codec<T> codec) {
		// A failed decode just gives empty; Minecraft also reports it.
		return tag.contains(key) ? codec.parse(NbtOps.INSTANCE, tag.get(key)).result() : Optional.empty();
	}

	@Override
	public boolean getBooleanOr(String key, boolean fallback) { return tag.getBooleanOr(key, fallback); }
}
