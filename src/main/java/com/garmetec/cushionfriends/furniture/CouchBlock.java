/*
 * Joins couches placed side by side into one sofa, and turns a couch into a corner piece where a
 * straight run meets a couch turned across its front. Each placement and each horizontal neighbour
 * change recomputes LEFT, RIGHT and CORNER from the neighbours. Those three values then pick the
 * cached outline, the cushion render box and the mounts on offer. Left and right are counted from
 * FACING, so for a south-facing couch left is east.
 */
package com.garmetec.cushionfriends.furniture;

import com.garmetec.cushionfriends.cushion.CushionMount;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class CouchBlock extends FurnitureBlock {
	private static final BooleanProperty LEFT = BooleanProperty.create("left");
	private static final BooleanProperty RIGHT = BooleanProperty.create("right");
	private static final EnumProperty<Corner> CORNER = EnumProperty.create("corner", Corner.class);
	/**
	 * The clearance is about 0.002 of a block, kept between the cushion box and the frame.
	 * RAIL_THICKNESS is 0.125 and is the inset used on a side that has a rail.
	 */
	private static final double EDGE_CLEARANCE = 0.5 / 256;
	private static final double RAIL_THICKNESS = 2.0 / 16;

	/**
	 * Built after super() because makeShape reads the part shapes that the parent constructor
	 * loads.
	 */
	private final Function<BlockState, VoxelShape> shapes;

	CouchBlock(BlockBehaviour.Properties properties) {
		super("couch", properties);
		registerDefaultState(defaultBlockState().setValue(LEFT, false).setValue(RIGHT, false).setValue(CORNER, Corner.NONE));
		this.shapes = cacheShapes(this::makeShape);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		builder.add(LEFT, RIGHT, CORNER);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return joinNeighbors(super.getStateForPlacement(context), context.getLevel(), context.getClickedPos());
	}

	@Override
	protected BlockState neighborShape(BlockState state, LevelReader level, BlockPos pos,
			Direction direction, BlockState neighbor) {
		// The state is rebuilt from all three horizontal neighbours, not only the one that
		// changed.
		return direction.getAxis().isHorizontal() ? joinNeighbors(state, level, pos) : state;
	}

	// Works out corner pieces and side connections from the neighbouring couches.
	private BlockState joinNeighbors(BlockState state, LevelReader level, BlockPos pos) {
		Direction front = state.getValue(FACING);
		Direction left = front.getCounterClockWise();
		Direction right = front.getClockWise();
		BlockState leftNeighbor = level.getBlockState(pos.relative(left));
		BlockState rightNeighbor = level.getBlockState(pos.relative(right));
		BlockState frontNeighbor = level.getBlockState(pos.relative(front));
		boolean straightLeft = faces(leftNeighbor, front);
		boolean straightRight = faces(rightNeighbor, front);
		Corner corner = Corner.NONE;
		// A corner needs a straight couch on exactly one side and a front neighbour facing that
		// side. Example: facing south, with a south-facing couch to the east and an east-facing
		// couch to the south, the result is Corner.RIGHT.
		if (straightLeft && !straightRight && faces(frontNeighbor, left)) corner = Corner.RIGHT;
		else if (straightRight && !straightLeft && faces(frontNeighbor, right)) corner = Corner.LEFT;
		return state.setValue(CORNER, corner)
				.setValue(LEFT, corner != Corner.LEFT && joins(leftNeighbor, front, left))
				.setValue(RIGHT, corner != Corner.RIGHT && joins(rightNeighbor, front, right));
	}

	private boolean faces(BlockState state, Direction front) {
		return state.is(this) && state.getValue(FACING) == front;
	}

	/**
	 * A neighbour joins when it faces the same way, or when it faces this block and is a corner
	 * that turns toward front. Example: front south, side east, neighbour facing west with
	 * Corner.RIGHT. West turned counter-clockwise is south, so it joins; as Corner.LEFT it would
	 * give north and not join.
	 */
	private boolean joins(BlockState neighbor, Direction front, Direction side) {
		if (faces(neighbor, front)) return true;
		if (!faces(neighbor, side.getOpposite())) return false;
		Direction neighborFront = neighbor.getValue(FACING);
		Corner corner = neighbor.getValue(CORNER);
		return corner == Corner.LEFT && neighborFront.getClockWise() == front
				|| corner == Corner.RIGHT && neighborFront.getCounterClockWise() == front;
	}

	@Override
	public BlockState mirror(BlockState state, Mirror mirror) {
		// Mirroring swaps handedness, so the side flags swap and the corner flips along with
		// FACING.
		if (mirror == Mirror.NONE) return state;
		return super.mirror(state, mirror).setValue(LEFT, state.getValue(RIGHT)).setValue(RIGHT, state.getValue(LEFT))
				.setValue(CORNER, state.getValue(CORNER).mirrored());
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return shapes.apply(state);
	}

	@Override
	protected AABB cushionRenderBounds(BlockState state, BlockPos pos) {
		double seat = seatHeight();
		return new AABB(
				seatInset(state, Direction.WEST),
				seat + EDGE_CLEARANCE,
				seatInset(state, Direction.NORTH),
				1.0 - seatInset(state, Direction.EAST),
				seat + 0.25 - EDGE_CLEARANCE,
				1.0 - seatInset(state, Direction.SOUTH)).move(pos);
	}

	// Distance of the cushion edge from the block edge on the given side.
	private static double seatInset(BlockState state, Direction side) {
		// Example: a north-facing couch with no joins gives an inset of 0.002 on the north side
		// and 0.127 on the other three sides. The cushion then spans x 0.127 to 0.873 and z 0.002
		// to 0.873.
		Direction front = state.getValue(FACING);
		if (side == front) return state.getValue(CORNER) == Corner.NONE ? EDGE_CLEARANCE : 0.0;
		if (side == front.getOpposite()) return RAIL_THICKNESS + EDGE_CLEARANCE;
		boolean connected = state.getValue(side == front.getClockWise() ? RIGHT : LEFT);
		return connected ? 0.0 : RAIL_THICKNESS + EDGE_CLEARANCE;
	}

	@Override
	public boolean supportsMount(BlockState state, CushionMount mount) {
		// An arm is offered only on a side that is neither joined nor the corner side.
		Corner corner = state.getValue(CORNER);
		return switch (mount) {
			case BACKREST -> true;
			case LEFT_CORNER_BACK -> corner == Corner.LEFT;
			case RIGHT_CORNER_BACK -> corner == Corner.RIGHT;
			case LEFT_ARM -> corner != Corner.LEFT && !state.getValue(LEFT);
			case RIGHT_ARM -> corner != Corner.RIGHT && !state.getValue(RIGHT);
			case WALL -> false;
		};
	}

	private VoxelShape makeShape(BlockState state) {
		VoxelShape shape = part("base", state);
		Corner corner = state.getValue(CORNER);
		if (corner == Corner.LEFT) shape = Shapes.or(shape, part("left_back", state));
		else if (supportsMount(state, CushionMount.LEFT_ARM)) shape = Shapes.or(shape, part("left", state));
		if (corner == Corner.RIGHT) shape = Shapes.or(shape, part("right_back", state));
		else if (supportsMount(state, CushionMount.RIGHT_ARM)) shape = Shapes.or(shape, part("right", state));
		Direction front = state.getValue(FACING);
		boolean joinsForward = corner != Corner.NONE;
		boolean joinsLeft = state.getValue(LEFT);
		boolean joinsRight = state.getValue(RIGHT);
		// Each rotation of the leg part lands in a different corner of the block.
		if (!joinsLeft) shape = Shapes.or(shape, part("leg", front.getCounterClockWise()));
		if (!joinsRight) shape = Shapes.or(shape, part("leg", front.getOpposite()));
		// Legs depend on the joins. A couch with no joins gets all four legs, and one joined on
		// both sides with no corner gets none. One joined only on the left keeps only the
		// front.getOpposite() leg and the front.getClockWise() leg.
		if (joinsForward == joinsLeft) shape = Shapes.or(shape, part("leg", front));
		if (joinsForward == joinsRight) shape = Shapes.or(shape, part("leg", front.getClockWise()));
		return shape;
	}

	private enum Corner implements StringRepresentable {
		NONE("none"),
		LEFT("left"),
		RIGHT("right");

		private final String name;

		Corner(String name) {
			this.name = name;
		}

		@Override
		public String getSerializedName() {
			return name;
		}

		Corner mirrored() {
			return switch (this) {
				case NONE -> NONE;
				case LEFT -> RIGHT;
				case RIGHT -> LEFT;
			};
		}
	}
}
