// Stand-in for Minecraft 26.3: an integer block position.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;

public class BlockPos {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);
	public static final Codec<BlockPos> CODEC = Codec.INT.listOf().comapFlatMap(
			list -> list.size() == 3 ? DataResult.success(new BlockPos(list.get(0), list.get(1), list.get(2)))
					: DataResult.error(() -> "Block position needs 3 numbers: " + list),
			pos -> List.of(pos.getX(), pos.getY(), pos.getZ()));

	protected int x, y, z;

	public BlockPos(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }

	public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
	public BlockPos relative(Direction direction) { return relative(direction, 1); }

	public BlockPos relative(Direction direction, int distance) {
		return offset(direction.getStepX() * distance, direction.getStepY() * distance, direction.getStepZ() * distance);
	}

	public BlockPos above() { return relative(Direction.UP); }
	public BlockPos below() { return relative(Direction.DOWN); }
	public BlockPos immutable() { return this; }

	/** Every position in the box between the two corners, both included. */
	public static Iterable<BlockPos> betweenClosed(BlockPos from, BlockPos to) {
		// This stub collects a fresh BlockPos for each position into a list; Minecraft's version
		// iterates lazily and hands out one reused MutableBlockPos, so callers there must call
		// immutable() to keep a position.
		List<BlockPos> positions = new ArrayList<>();
		for (int px = Math.min(from.x, to.x); px <= Math.max(from.x, to.x); px++)
			for (int py = Math.min(from.y, to.y); py <= Math.max(from.y, to.y); py++)
				for (int pz = Math.min(from.z, to.z); pz <= Math.max(from.z, to.z); pz++) positions.add(new BlockPos(px, py, pz));
		return positions;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof BlockPos pos && pos.x == x && pos.y == y && pos.z == z;
	}

	@Override
	public int hashCode() { return (y + z * 31) * 31 + x; }

	@Override
	public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }

	public static final class MutableBlockPos extends BlockPos {
		public MutableBlockPos() { super(0, 0, 0); }

		public MutableBlockPos set(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}

		@Override
		public BlockPos immutable() { return new BlockPos(x, y, z); }
	}
}
