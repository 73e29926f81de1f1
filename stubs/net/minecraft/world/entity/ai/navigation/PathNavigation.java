// Stand-in for Minecraft 26.3: plans walks over open ground and leads the mob along them.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jspecify.annotations.Nullable;

public final class PathNavigation {
	private static final int MAX_DISTANCE = 32;
	/** The highest collision top a mob steps onto, and how close it must come to a node to pass it. */
	private static final double STEP_HEIGHT = 0.6, REACHED = 0.2;
	private final Mob mob;
	private @Nullable Path path;
	private double speed;

	public PathNavigation(Mob mob) { this.mob = mob; }

	private boolean walkable(BlockPos pos) {
		Level level = mob.level();
		CollisionContext context = CollisionContext.of(mob);
		return level.hasChunkAt(pos) && level.getBlockState(pos).getCollisionShape(level, pos, context).max(Direction.Axis.Y) <= STEP_HEIGHT
				&& level.getBlockState(pos.above()).getCollisionShape(level, pos.above(), context).isEmpty();
	}

	/**
	 * A path to the nearest target reachable on foot, on the mob's own level; when none is, one that ends as
	 * close as it gets and can't reach. accuracy is how near the end must come to count.
	 */
	public @Nullable Path createPath(Set<BlockPos> targets, int accuracy) {
		if (targets.isEmpty()) return null;
		BlockPos start = mob.blockPosition();
		Map<BlockPos, BlockPos> cameFrom = new HashMap<>();
		ArrayDeque<BlockPos> open = new ArrayDeque<>(List.of(start));
		cameFrom.put(start, start);
		Comparator<BlockPos> byDistance = Comparator.comparingDouble(node -> targets.stream().mapToDouble(target -> distance(node, target)).min().orElseThrow());
		BlockPos closest = start;
		while (!open.isEmpty()) {
			BlockPos node = open.poll();
			if (byDistance.compare(node, closest) < 0) closest = node;
			if (targets.stream().anyMatch(target -> distance(node, target) <= accuracy)) return path(cameFrom, node, targets, true);
			for (Direction side : Direction.Plane.HORIZONTAL) {
				BlockPos next = node.relative(side);
				if (!cameFrom.containsKey(next) && distance(start, next) <= MAX_DISTANCE && walkable(next)) {
					cameFrom.put(next, node);
					open.add(next);
				}
			}
		}
		return path(cameFrom, closest, targets, false);
	}

	private static double distance(BlockPos from, BlockPos to) {
		return Math.abs(from.getX() - to.getX()) + Math.abs(from.getY() - to.getY()) + Math.abs(from.getZ() - to.getZ());
	}

	private static Path path(Map<BlockPos, BlockPos> cameFrom, BlockPos end, Set<BlockPos> targets, boolean reached) {
		List<BlockPos> nodes = new ArrayList<>();
		for (BlockPos node = end; !cameFrom.get(node).equals(node); node = cameFrom.get(node)) nodes.add(node);
		Collections.reverse(nodes);
		BlockPos target = targets.stream().min(Comparator.comparingDouble(candidate -> distance(end, candidate))).orElseThrow();
		return new Path(nodes, target, reached);
	}

	public boolean moveTo(@Nullable Path path, double speed) {
		this.path = path;
		this.speed = speed;
		return path != null;
	}

	public boolean isDone() { return path == null || path.isDone(); }
	public void stop() { path = null; }

	/** Heads for the next node's bottom centre, and passes on to the one after once there. */
	public void tick() {
		if (isDone()) return;
		BlockPos node = path.getNextNodePos();
		double x = node.getX() + 0.5, z = node.getZ() + 0.5;
		if (Math.abs(mob.getX() - x) < REACHED && Math.abs(mob.getZ() - z) < REACHED) path.advance();
		else mob.getMoveControl().setWantedPosition(x, mob.getY(), z, speed);
	}
}
