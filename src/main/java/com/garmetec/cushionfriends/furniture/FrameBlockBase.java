/*
 * Base for seat blocks that finds cushion entities resting on the seat and removes those that no
 * longer survive once the block is gone. Neighbour updates pass through updateShape into the
 * neighborShape hook, which returns the state unchanged unless a subclass overrides it.
 */
package com.garmetec.cushionfriends.furniture;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.decoration.Cushion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

abstract class FrameBlockBase extends Block {
	FrameBlockBase(BlockBehaviour.Properties properties) {
		super(properties);
	}

	protected BlockState neighborShape(BlockState state, LevelReader level, BlockPos pos, Direction side, BlockState neighbor) {
		return state;
	}

	abstract double seatHeight();

	boolean hasSeatCushion(Level level, BlockPos pos) {
		return !seatCushions(level, pos).isEmpty();
	}

	// Cushions resting exactly on this block's seat.
	private List<Cushion> seatCushions(Level level, BlockPos pos) {
		double height = seatHeight();
		// Searches a one-block box raised by the seat height. It keeps cushions whose Y is within
		// 0.001 of the seat and whose X and Z lie in this block's column. With seat height 0.5 at
		// Y 64, only cushions at Y 64.5 count.
		return level.getEntitiesOfClass(Cushion.class, new AABB(pos).move(0.0, height, 0.0),
				seat -> Math.abs(seat.getY() - pos.getY() - height) < 0.001 && BlockPos.containing(seat.getX(), pos.getY(), seat.getZ()).equals(pos));
	}

	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
			BlockPos pos, Direction side, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
		return neighborShape(state, level, pos, side, neighbor);
	}

	@Override
	protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
		super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
		// Runs only on the server. Each cushion found that no longer survives is discarded and
		// dropped as an item.
		for (Cushion cushion : seatCushions(level, pos)) {
			if (!cushion.survives()) {
				cushion.discard();
				cushion.dropItem(level, null);
			}
		}
	}
}
