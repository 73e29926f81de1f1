// Stand-in for Minecraft 26.3: the six directions, their axes and turns.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
	DOWN("down", 0, -1, 0, -1), UP("up", 0, 1, 0, -1), NORTH("north", 0, 0, -1, 2), SOUTH("south", 0, 0, 1, 0),
	WEST("west", -1, 0, 0, 1), EAST("east", 1, 0, 0, 3);

	public static final Codec<Direction> CODEC = StringRepresentable.fromEnum(Direction::values);
	private final String name;
	private final int stepX, stepY, stepZ, data2d;

	Direction(String name, int stepX, int stepY, int stepZ, int data2d) {
		this.name = name;
		this.stepX = stepX;
		this.stepY = stepY;
		this.stepZ = stepZ;
		this.data2d = data2d;
	}

	public int getStepX() { return stepX; }
	public int getStepY() { return stepY; }
	public int getStepZ() { return stepZ; }
	public int get2DDataValue() { return data2d; }

	public Axis getAxis() { return stepX != 0 ? Axis.X : stepY != 0 ? Axis.Y : Axis.Z; }

	public AxisDirection getAxisDirection() {
		return stepX + stepY + stepZ > 0 ? AxisDirection.POSITIVE : AxisDirection.NEGATIVE;
	}

	public Direction getOpposite() {
		return switch (this) {
			case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST;
		};
	}

	public Direction getClockWise() {
		return switch (this) {
			case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH;
			default -> throw new IllegalStateException("No clockwise turn of " + this);
		};
	}

	public Direction getCounterClockWise() { return getClockWise().getOpposite(); }

	/** South is 0 degrees, west 90, north 180, east 270. */
	public float toYRot() { return (data2d & 3) * 90.0F; }

	/**
	 * A negative value wraps with floorMod here, so -1 gives east; Minecraft takes the absolute
	 * remainder, so -1 gives west.
	 */
	public static Direction from2DDataValue(int value) {
		return Plane.HORIZONTAL.get(Math.floorMod(value, 4));
	}

	public static Direction fromYRot(double yRot) {
		return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5));
	}

	@Override
	public String getSerializedName() { return name; }

	public enum Axis {
		X, Y, Z;

		public boolean isHorizontal() { return this != Y; }

		public double choose(double x, double y, double z) {
			return this == X ? x : this == Y ? y : z;
		}
	}

	public enum AxisDirection { POSITIVE, NEGATIVE }

	public static final class Plane {
		/** In 2D data order: south, west, north, east. */
		public static final List<Direction> HORIZONTAL = List.of(SOUTH, WEST, NORTH, EAST);

		private Plane() {}
	}
}
