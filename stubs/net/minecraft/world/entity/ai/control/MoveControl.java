// Stand-in for Minecraft 26.3: moves a mob toward the position it wants, a little each tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public final class MoveControl {
	/** Blocks a tick at speed 1. */
	private static final double STEP = 0.25;
	private final Mob mob;
	private Vec3 wanted;
	private double speed;

	public MoveControl(Mob mob) { this.mob = mob; }

	public void setWantedPosition(double x, double y, double z, double speed) {
		wanted = new Vec3(x, y, z);
		this.speed = speed;
	}

	public boolean hasWanted() { return wanted != null && speed > 0; }

	public void tick() {
		if (!hasWanted()) return;
		Vec3 toward = wanted.subtract(mob.position());
		double distance = Math.sqrt(toward.distanceToSqr(Vec3.ZERO));
		double step = Math.min(distance, STEP * speed);
		if (distance > 0) mob.setPos(mob.getX() + toward.x / distance * step, mob.getY() + toward.y / distance * step, mob.getZ() + toward.z / distance * step);
		if (step == distance) wanted = null;
	}
}
