// Stand-in for Minecraft 26.3: a structure mirror.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
	NONE, LEFT_RIGHT, FRONT_BACK;

	/** LEFT_RIGHT swaps north and south, FRONT_BACK east and west. */
	public Direction mirror(Direction direction) {
		return this == LEFT_RIGHT && direction.getAxis() == Direction.Axis.Z || this == FRONT_BACK && direction.getAxis() == Direction.Axis.X
				? direction.getOpposite() : direction;
	}
}
