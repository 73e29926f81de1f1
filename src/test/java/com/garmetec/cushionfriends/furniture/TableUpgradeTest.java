package com.garmetec.cushionfriends.furniture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garmetec.cushionfriends.CushionFriends;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.junit.jupiter.api.Test;

class TableUpgradeTest {
	private final ServerLevel level = new ServerLevel();
	private final BlockState table = BuiltInRegistries.BLOCK.getValue(CushionFriends.id("oak_table")).defaultBlockState();

	private BlockState flagged(Direction... sides) {
		BlockState state = table;
		for (Direction side : sides) state = state.setValue(TableBlock.CONNECTIONS.get(side), true);
		return state;
	}

	@Test
	void loadingAChunkRejoinsItsTablesAndThoseOnTheEdgesOfLoadedNeighbours() {
		// Chunk 0 is loaded with a table on its east edge that doesn't know of chunk 1 yet.
		level.getChunk(0, 0).setBlockState(new BlockPos(15, 64, 0), table, 0);
		// Chunk 1 was saved with stale flags: none set between its own two tables, and an east flag at its edge
		// toward chunk 2, which is not loaded; its table at z 5 has right flags already.
		LevelChunk saved = new LevelChunk(new ChunkPos(1, 0));
		saved.setBlockState(new BlockPos(16, 64, 0), table, 0);
		saved.setBlockState(new BlockPos(17, 64, 0), table, 0);
		saved.setBlockState(new BlockPos(31, 64, 0), flagged(Direction.EAST), 0);
		saved.setBlockState(new BlockPos(20, 70, 5), table, 0);
		level.getChunkSource().load(saved, false);

		assertEquals(flagged(Direction.EAST), level.getBlockState(new BlockPos(15, 64, 0)));
		assertEquals(flagged(Direction.EAST, Direction.WEST), level.getBlockState(new BlockPos(16, 64, 0)));
		assertEquals(flagged(Direction.WEST), level.getBlockState(new BlockPos(17, 64, 0)));
		assertEquals(flagged(Direction.EAST), level.getBlockState(new BlockPos(31, 64, 0)));
		// Only the changed tables are written, and clients are told of them.
		assertEquals(Set.of(new BlockPos(15, 64, 0), new BlockPos(16, 64, 0), new BlockPos(17, 64, 0)), level.getChunkSource().changedBlocks);

		// Once chunk 2 loads without a table at x 32, the edge table at 31 loses its east flag.
		level.getChunk(2, 0);
		assertEquals(table, level.getBlockState(new BlockPos(31, 64, 0)));
		assertTrue(level.getChunkSource().changedBlocks.containsAll(List.of(new BlockPos(31, 64, 0))));
	}
}
