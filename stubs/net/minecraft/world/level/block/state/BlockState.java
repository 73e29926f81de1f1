// Stand-in for Minecraft 26.3: one state of a block; equal values give the same instance.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
	private final Block block;
	private final Map<Property<?>, Comparable<?>> values;
	private final StateDefinition<Block, BlockState> definition;

	public BlockState(Block block, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
		this.block = block;
		this.values = values;
		this.definition = definition;
	}

	public Block getBlock() { return block; }
	public boolean is(Block other) { return block == other; }
	/**
	 * True only for this air block; in Minecraft cave air and void air count as air too.
	 */
	public boolean isAir() { return block == Blocks.AIR; }
	public boolean hasProperty(Property<?> property) { return values.containsKey(property); }
	public Map<Property<?>, Comparable<?>> getValues() { return values; }

	public <T extends Comparable<T>> T getValue(Property<T> property) {
		if (!hasProperty(property)) throw new IllegalArgumentException("Cannot get property " + property.getName() + " of " + block);
		return property.getValueClass().cast(values.get(property));
	}

	public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
		if (!hasProperty(property) || !property.getPossibleValues().contains(value))
			throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value + " on " + block);
		Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
		changed.put(property, value);
		return definition.get(changed);
	}

	public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }
	public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) { return block.getShape(this, level, pos, context); }
	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }

	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
		return block.getCollisionShape(this, level, pos, context);
	}

	/** Whether the collision shape covers the whole face on that side. */
	public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction side) {
		Direction.Axis axis = side.getAxis();
		boolean positive = side.getAxisDirection() == Direction.AxisDirection.POSITIVE;
		// A face counts only if a single collision box covers it whole; Minecraft tests the
		// support shape's face as a whole, so boxes that cover it together count there.
		for (AABB box : getCollisionShape(level, pos).toAabbs()) {
			boolean touches = positive ? box.max(axis) >= 1 : box.min(axis) <= 0;
			boolean covers = true;
			for (Direction.Axis other : Direction.Axis.values())
				if (other != axis) covers &= box.min(other) <= 0 && box.max(other) >= 1;
			if (touches && covers) return true;
		}
		return false;
	}

	public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
			BlockPos neighborPos, BlockState neighbor, RandomSource random) {
		return block.updateShape(this, level, ticks, pos, direction, neighborPos, neighbor, random);
	}

	public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
		block.affectNeighborsAfterRemoval(this, level, pos, movedByPiston);
	}

	public BlockState rotate(Rotation rotation) { return block.rotate(this, rotation); }
	public BlockState mirror(Mirror mirror) { return block.mirror(this, mirror); }

	@Override
	public String toString() { return block + values.toString(); }
}
