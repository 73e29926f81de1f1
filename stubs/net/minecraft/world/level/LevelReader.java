// Stand-in for Minecraft 26.3: a readable level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
	boolean hasChunkAt(BlockPos pos);
}
