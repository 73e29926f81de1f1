package com.garmetec.cushionfriends.furniture;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/** Writes joined table states straight into a chunk. */
final class TableChunkAccess {

    private TableChunkAccess() {}

    /** Returns whether the chunk actually changed the state. */
    static boolean setJoinedState(LevelChunk chunk, BlockPos pos, BlockState state) {
        // The flag is passed straight to the chunk. A null result means the chunk left the state
        // unchanged.
        return chunk.setBlockState(pos, state, Block.UPDATE_SKIP_ON_PLACE) != null;
    }
}
