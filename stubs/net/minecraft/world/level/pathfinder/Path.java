// Stand-in for Minecraft 26.3: a planned route of block positions.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * Steps an index through a fixed list of positions toward the target.
 */
public final class Path {
	private final List<BlockPos> nodes;
	private final BlockPos target;
	private final boolean reached;
	private int next;

	public Path(List<BlockPos> nodes, BlockPos target, boolean reached) {
		this.nodes = nodes;
		this.target = target;
		this.reached = reached;
	}

	public BlockPos getTarget() { return target; }
	public boolean canReach() { return reached; }
	public boolean isDone() { return next >= nodes.size(); }
	public BlockPos getNextNodePos() { return nodes.get(next); }
	public void advance() { next++; }
}
