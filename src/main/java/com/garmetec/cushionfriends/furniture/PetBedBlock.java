package com.garmetec.cushionfriends.furniture;

import com.garmetec.cushionfriends.pet.PetBedAnimals;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A floor bed for tame pets. When a cushion sits on it, pets that may use the bed collide with the
 * cushion's padded top.
 */
public final class PetBedBlock extends FurnitureBlock {

    /**
     * Added above the seat height in the rest height, the padded collision top and the cushion
     * render bounds, so these three stay level with each other.
     */
    private static final double CUSHION_HEIGHT = 0.25;
    /**
     * One sixty-fourth of a block; the render bounds start this far below the seat height.
     */
    private static final double CLEARANCE = 1.0 / 64;
    /** Footprint of a cushion resting on the bed, per facing. */
    private static final Map<Direction, VoxelShape> CUSHION_FOOTPRINTS =
            FurnitureShapes.rotateHorizontal(Block.box(2.25, 0, 0.25, 13.75, 16, 13.75));

    private final Function<BlockState, VoxelShape> paddedShapes;

    PetBedBlock(BlockBehaviour.Properties properties) {
        super("pet_bed", properties);

        /* Full-block pad reaching up to the top of the cushion. */
        VoxelShape pad = Shapes.box(0, 0, 0, 1, seatHeight() + CUSHION_HEIGHT, 1);

        // The pad is the same for every state; only the base part follows the state, so each
        // state's padded shape is the base joined with the pad.
        paddedShapes = cacheShapes(state -> Shapes.or(part("base", state), pad));
    }

    /** Height a resting pet ends up at: the seat, plus the cushion when one is present. */
    public double restHeight(Level level, BlockPos pos) {
        // For example, with a seat height of 0.5 at y = 64, a pet rests at 64.5, or at 64.75 with
        // a cushion.
        return pos.getY() + seatHeight() + (hasSeatCushion(level, pos) ? CUSHION_HEIGHT : 0);
    }

    @Override
    protected AABB cushionRenderBounds(BlockState state, BlockPos pos) {
        return CUSHION_FOOTPRINTS.get(state.getValue(FACING))
                .bounds()
                .setMinY(seatHeight() - CLEARANCE)
                .setMaxY(seatHeight() + CUSHION_HEIGHT)
                .move(pos);
    }

    /**
     * Tame pets that can use the bed collide with the padded top while a cushion is present;
     * everything else gets the regular collision shape.
     */
    @Override
    public VoxelShape getCollisionShape(
            BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The cheap type and tame checks run before the cushion lookup. The lookup uses the pet's
        // level because hasSeatCushion needs a Level, not the BlockGetter passed in.
        if (context instanceof EntityCollisionContext entityContext
                && entityContext.getEntity() instanceof TamableAnimal pet
                && pet.isTame()
                && PetBedAnimals.canUseBed(pet)
                && hasSeatCushion(pet.level(), pos)) {
            return paddedShapes.apply(state);
        }

        // Contexts without an entity, untamed animals and other entities all end up here.
        return super.getCollisionShape(state, level, pos, context);
    }
}
