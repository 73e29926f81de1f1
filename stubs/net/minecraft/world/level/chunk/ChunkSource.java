// Stand-in for Minecraft 26.3: a level's loaded chunks; a server level's loads reach Fabric's chunk events.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public final class ChunkSource {
	private final Level level;
	private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
	/** Positions whose changes are waiting to be sent to the clients watching them. */
	public final Set<BlockPos> changedBlocks = new LinkedHashSet<>();

	public ChunkSource(Level level) { this.level = level; }

	public LevelChunk getChunkNow(int x, int z) { return chunks.get(new ChunkPos(x, z)); }

	/** Loads the chunk, making a new one when none was saved. */
	public LevelChunk getChunk(int x, int z) {
		LevelChunk chunk = getChunkNow(x, z);
		return chunk != null ? chunk : load(new LevelChunk(new ChunkPos(x, z)), true);
	}

	/** Loads a saved chunk. */
	public LevelChunk load(LevelChunk chunk, boolean newlyGenerated) {
		chunks.put(chunk.getPos(), chunk);
		if (level instanceof ServerLevel server) ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(server, chunk, newlyGenerated);
		return chunk;
	}

	public void blockChanged(BlockPos pos) { changedBlocks.add(pos.immutable()); }
}
