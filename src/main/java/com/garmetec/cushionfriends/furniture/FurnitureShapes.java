package com.garmetec.cushionfriends.furniture;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class FurnitureShapes {
	private FurnitureShapes() {
	}

	/**
	 * Takes a shape drawn for a frame facing north and returns it for every horizontal facing, each
	 * clockwise turn N→E→S→W taking the previous one's shape a quarter turn on.
	 */
	public static Map<Direction, VoxelShape> rotateHorizontal(VoxelShape north) {
		var shapes = new EnumMap<Direction, VoxelShape>(Direction.class);
		VoxelShape shape = north;
		for (Direction facing = Direction.NORTH; !shapes.containsKey(facing); facing = facing.getClockWise()) {
			shapes.put(facing, shape);
			shape = rotateClockwise(shape);
		}
		return shapes;
	}

	// A quarter turn clockwise seen from above maps (x, z) to (1 - z, x).
	private static VoxelShape rotateClockwise(VoxelShape shape) {
		VoxelShape rotated = Shapes.empty();
		for (AABB box : shape.toAabbs()) {
			rotated = Shapes.or(rotated, Shapes.box(1 - box.maxZ, box.minY, box.minX, 1 - box.minZ, box.maxY, box.maxX));
		}
		return rotated;
	}
}
