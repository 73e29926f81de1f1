// Stand-in for Minecraft 26.3: a level: chunks of blocks, entities, time, border, sounds and events.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jspecify.annotations.Nullable;

/** A plain Level is a client's; ServerLevel is the server's. */
public class Level implements LevelReader, ScheduledTickAccess {
	public static final int MIN_Y = -64;
	public static final int HEIGHT = 384;

	private final boolean clientSide;
	private final DimensionType dimensionType;
	private final ChunkSource chunkSource = new ChunkSource(this);
	private final WorldBorder worldBorder = new WorldBorder();
	/**
	 * Seeded with zero, so every level draws the same numbers, where Minecraft seeds each level's
	 * source unpredictably.
	 */
	private final RandomSource random = RandomSource.create(0);
	protected final List<Entity> entities = new ArrayList<>();
	protected long gameTime;
	protected long clockTime;
	/** What players near by would hear, and the game events that sensors would pick up. */
	public final List<SoundEvent> sounds = new ArrayList<>();
	public final List<GameEvent> gameEvents = new ArrayList<>();

	public Level(boolean clientSide, DimensionType dimensionType) {
		this.clientSide = clientSide;
		this.dimensionType = dimensionType;
	}

	public boolean isClientSide() { return clientSide; }
	public DimensionType dimensionType() { return dimensionType; }
	public ChunkSource getChunkSource() { return chunkSource; }
	public WorldBorder getWorldBorder() { return worldBorder; }
	public RandomSource getRandom() { return random; }
	public long getGameTime() { return gameTime; }
	public long getDefaultClockTime() { return clockTime; }
	public void setDefaultClockTime(long time) { clockTime = time; }

	@Override
	public boolean hasChunkAt(BlockPos pos) { return chunkSource.getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) != null; }

	public LevelChunk getChunk(int x, int z) { return chunkSource.getChunk(x, z); }

	/** Unloaded chunks read as air. */
	@Override
	public BlockState getBlockState(BlockPos pos) {
		// Never loads a chunk and ignores build height; Minecraft loads the chunk, and gives void
		// air outside the height.
		LevelChunk chunk = chunkSource.getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
		return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

	/**
	 * Loads the chunk, sets the state, lets a replaced block affect its neighbours (on the server), tells clients
	 * and, unless the flags say the shape is known, updates the shapes of the six neighbours.
	 */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		BlockState previous = getChunk(pos.getX() >> 4, pos.getZ() >> 4).setBlockState(pos, state, flags);
		if (previous == null) return false;
		if (this instanceof ServerLevel server && !previous.is(state.getBlock())) previous.affectNeighborsAfterRemoval(server, pos, false);
		if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, previous, state, flags);
		if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) {
			for (Direction direction : Direction.values()) {
				BlockPos neighborPos = pos.relative(direction);
				BlockState neighbor = getBlockState(neighborPos);
				BlockState updated = neighbor.updateShape(this, this, neighborPos, direction.getOpposite(), pos, state, random);
				if (updated != neighbor) setBlock(neighborPos, updated, flags & ~Block.UPDATE_NEIGHBORS);
			}
		}
		return true;
	}

	/**
	 * Does nothing here; Minecraft's server level sends the change to players watching the chunk.
	 */
	public void sendBlockUpdated(BlockPos pos, BlockState previous, BlockState state, int flags) {}

	/**
	 * Always true here; Minecraft's server level refuses players in spawn protection or outside
	 * the world border.
	 */
	public boolean mayInteract(Entity entity, BlockPos pos) { return true; }

	/** Adds the entity if its chunk is loaded. */
	public boolean addFreshEntity(Entity entity) {
		if (!hasChunkAt(entity.blockPosition()) || entities.contains(entity)) return false;
		entities.add(entity);
		return true;
	}

	public List<Entity> getEntities() {
		entities.removeIf(Entity::isRemoved);
		return List.copyOf(entities);
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
		return getEntities().stream().filter(type::isInstance).map(type::cast)
				.filter(entity -> entity.getBoundingBox().intersects(box) && predicate.test(entity)).toList();
	}

	/** Whether no block's collision shape, as asked for the entity, reaches into the box. */
	public boolean noCollision(@Nullable Entity entity, AABB box) {
		// Checks block shapes only; Minecraft also fails on colliding entities and, for an entity,
		// on the world border.
		CollisionContext context = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
		for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
			for (AABB part : getBlockState(pos).getCollisionShape(this, pos, context).toAabbs())
				if (part.move(pos).intersects(box)) return false;
		}
		return true;
	}

	public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, float volume, float pitch) {
		sounds.add(sound);
	}

	public void gameEvent(@Nullable Entity cause, GameEvent event, Vec3 position) { gameEvents.add(event); }
}
