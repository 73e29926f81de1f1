// Stand-in for Minecraft 26.3: a block shape, kept as the boxes it is made of (block-local).
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class VoxelShape {
	private final List<AABB> boxes;

	VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

	public List<AABB> toAabbs() { return boxes; }
	public boolean isEmpty() { return boxes.isEmpty(); }

	public AABB bounds() {
		if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for an empty shape");
		return boxes.stream().reduce(AABB::minmax).orElseThrow();
	}

	public double min(Direction.Axis axis) { return isEmpty() ? Double.POSITIVE_INFINITY : bounds().min(axis); }
	public double max(Direction.Axis axis) { return isEmpty() ? Double.NEGATIVE_INFINITY : bounds().max(axis); }

	/**
	 * Compares box lists, where Minecraft's VoxelShape keeps identity equality.
	 */
	@Override
	public boolean equals(Object other) { return other instanceof VoxelShape shape && shape.boxes.equals(boxes); }

	@Override
	public int hashCode() { return boxes.hashCode(); }
}
