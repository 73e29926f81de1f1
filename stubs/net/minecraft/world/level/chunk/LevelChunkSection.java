// Stand-in for Minecraft 26.3: sixteen cubed block states; all air until one is set.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class LevelChunkSection {
	private BlockState[] states;

	private static int index(int x, int y, int z) { return (y << 8) | (z << 4) | x; }

	public BlockState getBlockState(int x, int y, int z) {
		return states == null ? Blocks.AIR.defaultBlockState() : states[index(x, y, z)];
	}

	public BlockState setBlockState(int x, int y, int z, BlockState state) {
		if (states == null) {
			states = new BlockState[4096];
			Arrays.fill(states, Blocks.AIR.defaultBlockState());
		}
		BlockState previous = states[index(x, y, z)];
		states[index(x, y, z)] = state;
		return previous;
	}

	/** Whether any state in the section matches. */
	public boolean maybeHas(Predicate<BlockState> predicate) {
		// Tests the stored states exactly; Minecraft tests the palette, which may keep states no
		// longer present.
		return states == null ? predicate.test(Blocks.AIR.defaultBlockState()) : Arrays.stream(states).distinct().anyMatch(predicate);
	}
}
