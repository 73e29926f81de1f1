// Stand-in for Minecraft 26.3: a loaded chunk, its sections from the level's bottom to its top.
package net.minecraft.world.level.chunk;

import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
	private final ChunkPos pos;
	private final LevelChunkSection[] sections = new LevelChunkSection[Level.HEIGHT >> 4];

	public LevelChunk(ChunkPos pos) {
		this.pos = pos;
		for (int index = 0; index < sections.length; index++) sections[index] = new LevelChunkSection();
	}

	public ChunkPos getPos() { return pos; }
	public LevelChunkSection[] getSections() { return sections; }
	public int getSectionYFromSectionIndex(int index) { return (Level.MIN_Y >> 4) + index; }

	private LevelChunkSection section(BlockPos pos) {
		int index = (pos.getY() - Level.MIN_Y) >> 4;
		return index < 0 || index >= sections.length ? null : sections[index];
	}

	public BlockState getBlockState(BlockPos pos) {
		LevelChunkSection section = section(pos);
		return section == null ? Blocks.AIR.defaultBlockState() : section.getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
	}

	/** The state that was there, or null when nothing changed. */
	public BlockState setBlockState(BlockPos pos, BlockState state, int flags) {
		// Ignores flags and only stores the state; Minecraft's chunk also updates heightmaps and
		// block entities, runs the placed and removed blocks' callbacks and marks itself unsaved.
		LevelChunkSection section = section(pos);
		if (section == null || getBlockState(pos) == state) return null;
		return section.setBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, state);
	}

	public void findBlocks(Predicate<BlockState> predicate, BiConsumer<BlockPos, BlockState> consumer) {
		for (int index = 0; index < sections.length; index++) {
			if (!sections[index].maybeHas(predicate)) continue;
			int bottom = getSectionYFromSectionIndex(index) << 4;
			for (int y = 0; y < 16; y++)
				for (int z = 0; z < 16; z++)
					for (int x = 0; x < 16; x++) {
						BlockState state = sections[index].getBlockState(x, y, z);
						if (predicate.test(state)) consumer.accept(new BlockPos(pos.getMinBlockX() + x, bottom + y, pos.getMinBlockZ() + z), state);
					}
		}
	}
}
