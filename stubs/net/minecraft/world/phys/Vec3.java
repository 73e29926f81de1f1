// Stand-in for Minecraft 26.3: an immutable double vector.
package net.minecraft.world.phys;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public final class Vec3 {
	public final double x, y, z;

	public static final Vec3 ZERO = new Vec3(0, 0, 0);
	/**
	 * Accepts any list length: under three throws, extras are ignored; Minecraft gives a decode
	 * error unless exactly three.
	 */
	public static final Codec<Vec3> CODEC = Codec.DOUBLE.listOf().xmap(list -> new Vec3(list.get(0), list.get(1), list.get(2)),
			vec -> List.of(vec.x, vec.y, vec.z));

	public Vec3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static Vec3 atLowerCornerOf(BlockPos pos) { return new Vec3(pos.getX(), pos.getY(), pos.getZ()); }
	public static Vec3 atCenterOf(BlockPos pos) { return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5); }
	public static Vec3 atBottomCenterOf(BlockPos pos) { return new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5); }

	public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
	public Vec3 subtract(Vec3 other) { return new Vec3(x - other.x, y - other.y, z - other.z); }
	public Vec3 multiply(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }
	public double get(Direction.Axis axis) { return axis.choose(x, y, z); }

	public double distanceToSqr(Vec3 other) {
		double dx = other.x - x, dy = other.y - y, dz = other.z - z;
		return dx * dx + dy * dy + dz * dz;
	}

	/**
	 * Compares with ==; Minecraft uses Double.compare.
	 */
	@Override
	public boolean equals(Object other) { return other instanceof Vec3 vec && vec.x == x && vec.y == y && vec.z == z; }

	@Override
	public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }

	@Override
	public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
