/*
 * Brings table connection flags in line with their real neighbours when a chunk loads on the
 * server. refreshLoadedTables rewrites every table inside the chunk, checking each side against
 * this chunk or an already loaded neighbour chunk. It then has refreshEdge fix the single flag
 * facing this chunk on tables along each loaded neighbour's bordering edge. Both paths write
 * through updateLoadedTable.
 */
package com.garmetec.cushionfriends.furniture;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Recomputes table connections for a freshly loaded chunk, and for the tables on the facing edges
 * of already loaded neighbouring chunks.
 */
public final class TableUpgrade {

    private TableUpgrade() {}

    public static void refreshLoadedTables(ServerLevel level, LevelChunk chunk) {
        // Shifting the first block coordinate right by 4 gives the chunk coordinate, flooring for
        // negatives: block -16 gives chunk -1.
        int chunkX = chunk.getPos().getMinBlockX() >> 4;
        int chunkZ = chunk.getPos().getMinBlockZ() >> 4;

        chunk.findBlocks(
                TableUpgrade::isTable,
                (pos, state) -> {
                    BlockState joined = state;

                    for (Map.Entry<Direction, BooleanProperty>
                            entry : TableBlock.CONNECTIONS.entrySet()) {
                        BlockPos neighbour = pos.relative(entry.getKey());
                        // Example: a table at x 31 looking east reaches x 32, chunk 2 rather than
                        // 1, so the other chunk must be fetched.
                        int neighbourChunkX = neighbour.getX() >> 4;
                        int neighbourChunkZ = neighbour.getZ() >> 4;

                        /* Only look at chunks that are already loaded; unloaded sides are left as they are. */
                        LevelChunk neighbourChunk = neighbourChunkX == chunkX
                                        && neighbourChunkZ == chunkZ
                                ? chunk
                                : level.getChunkSource().getChunkNow(neighbourChunkX, neighbourChunkZ);

                        // getChunkNow returns null for a chunk that is not loaded, and that side's
                        // flag then keeps its saved value.
                        if (neighbourChunk != null) {
                            joined = joined.setValue(entry.getValue(),
                                    neighbourChunk.getBlockState(neighbour).is(state.getBlock()));
                        }
                    }

                    updateLoadedTable(level, chunk, pos, state, joined);
                });

        for (Direction side : Direction.Plane.HORIZONTAL) {
            LevelChunk neighbour = level.getChunkSource()
                    .getChunkNow(chunkX + side.getStepX(), chunkZ + side.getStepZ());

            if (neighbour != null) {
                // side points from this chunk to the neighbour, so its opposite points from the
                // neighbour's edge back here.
                refreshEdge(level, chunk, neighbour, side.getOpposite());
            }
        }
    }

    /**
     * Updates the connection towards the loaded chunk for every table on the neighbour's edge that
     * faces it, scanning only sections that may contain tables.
     */
    private static void refreshEdge(
            ServerLevel level,
            LevelChunk loaded,
            LevelChunk neighbour,
            Direction towardLoaded) {
        int minX = neighbour.getPos().getMinBlockX();
        int minZ = neighbour.getPos().getMinBlockZ();
        var sections = neighbour.getSections();
        var property = TableBlock.CONNECTIONS.get(towardLoaded);

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // A flag facing east or west lies on a column of fixed x running along z, and positive
        // directions use the far column 15. Example: with the neighbour to the west, towardLoaded
        // is EAST and x is minX + 15.
        boolean spansZ = towardLoaded.getAxis() == Direction.Axis.X;
        int edge = towardLoaded.getAxisDirection() == Direction.AxisDirection.POSITIVE ? 15 : 0;

        for (int index = 0; index < sections.length; index++) {
            // Sections whose palette holds no table state are skipped without reading their
            // blocks.
            if (!sections[index].maybeHas(TableUpgrade::isTable)) {
                continue;
            }

            // The section index is mapped to a section Y and multiplied by 16, giving the block Y
            // of its bottom layer.
            int bottom = neighbour.getSectionYFromSectionIndex(index) * 16;

            for (int y = bottom; y < bottom + 16; y++) {
                for (int alongEdge = 0; alongEdge < 16; alongEdge++) {
                    pos.set(
                            minX + (spansZ ? edge : alongEdge),
                            y,
                            minZ + (spansZ ? alongEdge : edge));

                    BlockState state = neighbour.getBlockState(pos);

                    if (isTable(state)) {
                        boolean joined = loaded.getBlockState(pos.relative(towardLoaded)).is(state.getBlock());

                        // Only the flag towards the loaded chunk changes; the other three are
                        // kept.
                        updateLoadedTable(
                                level, neighbour, pos, state, state.setValue(property, joined));
                    }
                }
            }
        }
    }

    private static boolean isTable(BlockState state) {
        return state.getBlock() instanceof TableBlock;
    }

    private static void updateLoadedTable(
            ServerLevel level,
            LevelChunk chunk,
            BlockPos pos,
            BlockState previous,
            BlockState joined) {
        // Block states are shared instances, so an identical reference means nothing changed.
        // Clients are notified only when the chunk reports that it stored the new state.
        if (previous != joined && TableChunkAccess.setJoinedState(chunk, pos, joined)) {
            level.sendBlockUpdated(pos, previous, joined, Block.UPDATE_CLIENTS);
        }
    }
}
