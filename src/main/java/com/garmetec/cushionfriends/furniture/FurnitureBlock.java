/*
 * Horizontal-facing furniture whose seat height and named part shapes come from the definitions
 * for its kind. Its outline is the base part rotated to FACING, and subclasses build larger
 * outlines from part and cacheShapes. The base class renders no fitted cushion and offers a
 * backrest mount only for the chair kind.
 */
package com.garmetec.cushionfriends.furniture;

import com.garmetec.cushionfriends.cushion.CushionMount;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FurnitureBlock extends FrameBlockBase {
	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

	private final String kind;
	private final double seatHeight;
	private final Map<String, Map<Direction, VoxelShape>> shapes;

	FurnitureBlock(String kind, BlockBehaviour.Properties properties) {
		super(properties);
		this.kind = kind;
		this.seatHeight = FurnitureDefinitions.seatHeight(kind);
		this.shapes = FurnitureDefinitions.shapes(kind);
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
	}

	public boolean isSeatHeight(double localY) {
		// localY is the height within the block. With seat height 0.5, any value strictly between
		// 0.499 and 0.501 counts.
		return Math.abs(localY - seatHeight) < 0.001;
	}

	public static AABB cushionRenderBounds(BlockGetter level, BlockPos pos, double bottom) {
		BlockState state = level.getBlockState(pos);
		// bottom is an absolute Y, so pos.getY() is subtracted first. The result is null when no
		// furniture is there or the height misses the seat.
		return state.getBlock() instanceof FurnitureBlock furniture && furniture.isSeatHeight(bottom - pos.getY())
				? furniture.cushionRenderBounds(state, pos)
				: null;
	}

	protected AABB cushionRenderBounds(BlockState state, BlockPos pos) {
		return null;
	}

	@Override
	double seatHeight() {
		return seatHeight;
	}

	public boolean supportsMount(BlockState state, CushionMount mount) {
		return kind.equals("chair") && mount == CushionMount.BACKREST;
	}

	public boolean matchesMountHit(BlockState state, CushionMount mount, BlockPos pos, Direction face, Vec3 hit) {
		double height = hit.y - pos.getY();
		// A chair backrest reaches above the block, so hits there count as hits on its top edge.
		if (kind.equals("chair") && mount == CushionMount.BACKREST && height > 1.0
				&& height <= part("base", state).max(Direction.Axis.Y)) {
			// Example: if the base part reaches 1.5 and the block sits at Y 64, a hit at Y 65.3 is
			// moved to Y 65 before matching. Hits above 65.5 stay as they are.
			hit = new Vec3(hit.x, pos.getY() + 1, hit.z);
		}
		return mount.matchesHit(pos, state.getValue(FACING), face, hit);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// FACING is the reverse of the placer's look direction, so the front faces the player.
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return part("base", state);
	}

	@Override
	public BlockState rotate(BlockState state, Rotation rotation) {
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	@Override
	public BlockState mirror(BlockState state, Mirror mirror) {
		return state.setValue(FACING, mirror.mirror(state.getValue(FACING)));
	}

	/**
	 * Precomputes a shape for every state so that later lookups are map reads. Call it only after
	 * stateDefinition and the part shapes exist, as a subclass constructor does after super().
	 */
	protected Function<BlockState, VoxelShape> cacheShapes(Function<BlockState, VoxelShape> makeShape) {
		var cached = new HashMap<BlockState, VoxelShape>();
		stateDefinition.getPossibleStates().forEach(state -> cached.put(state, makeShape.apply(state)));
		return cached::get;
	}

	protected VoxelShape part(String name, BlockState state) {
		return part(name, state.getValue(FACING));
	}

	protected VoxelShape part(String name, Direction facing) {
		// The name must be a part defined for this kind. Otherwise shapes.get returns null and
		// this lookup throws.
		return shapes.get(name).get(facing);
	}
}
