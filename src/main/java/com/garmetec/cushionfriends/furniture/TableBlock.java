package com.garmetec.cushionfriends.furniture;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A table that connects to adjacent tables.
 *
 * Each table records, per horizontal side, whether another table sits there. A corner leg is only
 * present while neither of the two sides meeting at that corner is connected, so a run of tables
 * reads as one surface.
 */
final class TableBlock extends FurnitureBlock {

    /** One flag per horizontal side: true when a table sits on that side. */
    static final Map<Direction, BooleanProperty> CONNECTIONS = Map.of(
            Direction.NORTH, BlockStateProperties.NORTH,
            Direction.EAST, BlockStateProperties.EAST,
            Direction.SOUTH, BlockStateProperties.SOUTH,
            Direction.WEST, BlockStateProperties.WEST);

    /**
     * Keyed by block state; each shape is built by makeShape.
     */
    private final Function<BlockState, VoxelShape> shapes;

    TableBlock(BlockBehaviour.Properties properties) {
        super("table", properties);

        // Every connection starts false, so a fresh state has no neighbours until placement or a
        // neighbour update sets them.
        BlockState defaults = defaultBlockState();

        for (BooleanProperty connection : CONNECTIONS.values()) {
            defaults = defaults.setValue(connection, false);
        }

        registerDefaultState(defaults);

        this.shapes = cacheShapes(this::makeShape);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);

        // Added on top of the parent's properties; these must be the same four properties as in
        // CONNECTIONS.
        builder.add(
                BlockStateProperties.NORTH,
                BlockStateProperties.EAST,
                BlockStateProperties.SOUTH,
                BlockStateProperties.WEST);
    }

    /** Connects to the tables already around the clicked position. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Starts from the parent's placement state and only adds the connection flags.
        BlockState state = super.getStateForPlacement(context);

        for (Map.Entry<Direction, BooleanProperty> entry : CONNECTIONS.entrySet()) {
            BlockPos neighbour = context.getClickedPos().relative(entry.getKey());

            // Only this same block counts as a neighbour; any other block leaves that side
            // unconnected.
            state =
                    state.setValue(
                            entry.getValue(),
                            context.getLevel().getBlockState(neighbour).is(this));
        }

        return state;
    }

    /** Re-reads the connection on the side whose neighbour changed. */
    @Override
    protected BlockState neighborShape(
            BlockState state,
            LevelReader level,
            BlockPos pos,
            Direction direction,
            BlockState neighborState) {
        // CONNECTIONS has no up or down entry, so vertical neighbour changes return the state
        // unchanged.
        BooleanProperty property = CONNECTIONS.get(direction);

        return property == null
                ? state
                : state.setValue(property, neighborState.is(this));
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // The connection flags have to turn with the block, or they would point at the wrong sides
        // after rotation.
        return transform(state, rotation::rotate);
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        return transform(state, mirror::mirror);
    }

    /** Transforms the facing and moves each connection flag to its transformed side. */
    private BlockState transform(BlockState state, Function<Direction, Direction> direction) {
        // Flags are read from the untouched input state and written into result. Two flags that
        // swap sides therefore cannot overwrite each other before both are read.
        BlockState result = state.setValue(FACING, direction.apply(state.getValue(FACING)));

        for (Map.Entry<Direction, BooleanProperty> entry : CONNECTIONS.entrySet()) {
            // For example, a quarter turn clockwise moves the north flag to east and the east flag
            // to south. Rotations and mirrors keep horizontal sides horizontal, so the lookup
            // always finds a property.
            result =
                    result.setValue(
                            CONNECTIONS.get(direction.apply(entry.getKey())),
                            state.getValue(entry.getValue()));
        }

        return result;
    }

    @Override
    public VoxelShape getShape(
            BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shapes.apply(state);
    }

    private VoxelShape makeShape(BlockState state) {
        VoxelShape shape = part("base", state);

        // Each side pairs with its counter-clockwise neighbour. For north, the leg stays only
        // while neither north nor west is connected.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            /* The leg stays only while neither side meeting at its corner is connected. */
            if (!state.getValue(CONNECTIONS.get(direction))
                    && !state.getValue(CONNECTIONS.get(direction.getCounterClockWise()))) {
                shape = Shapes.or(shape, part("leg", direction));
            }
        }

        return shape;
    }
}
