// Stand-in for Minecraft 26.3: where an entity writes its save data.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
	<T> void store(String key, Codec<T> codec, T value);
}
