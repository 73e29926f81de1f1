// Stand-in for Minecraft 26.3: where an entity reads its save data.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

public interface ValueInput {
	/** Empty when the key is missing or its value does not decode. */
	<T> Optional<T> read(String key, Codec<T> codec);

	boolean getBooleanOr(String key, boolean fallback);
}
