/*
 * Checks the furniture blocks' facing, shapes, cushion mounts and joins with neighbours, each test
 * in a fresh server level. value reads a block state property by its name as text, so one list of
 * strings can compare booleans and enums together. box turns pixel coordinates, in sixteenths of a
 * block, into an AABB, and shape lists the boxes of a block's outline at a position. The tests
 * cover a chair's facing and its backrest hit window, couches joining in a row and forming a
 * corner, tables flagging neighbouring tables, and cushions dropping when their frame is removed.
 */
package com.garmetec.cushionfriends.furniture;

import static com.garmetec.cushionfriends.Play.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garmetec.cushionfriends.Play;
import com.garmetec.cushionfriends.cushion.CushionMount;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.decoration.Cushion;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.junit.jupiter.api.Test;

class FrameTest {
	private final ServerLevel level = new ServerLevel();

	/**
	 * The property is found by name rather than by Property object. Enum values give their
	 * serialized name, such as "none" or "left", and other values give their toString, such as
	 * "true". orElseThrow throws NoSuchElementException when the state has no such property.
	 */
	static String value(BlockState state, String property) {
		return state.getValues().entrySet().stream().filter(entry -> entry.getKey().getName().equals(property))
				.map(entry -> entry.getValue() instanceof StringRepresentable named ? named.getSerializedName() : entry.getValue().toString())
				.findFirst().orElseThrow();
	}

	/**
	 * For example, box(0, 8, 0, 2, 24, 16) spans x 0 to 0.125, y 0.5 to 1.5 and z 0 to 1, so it
	 * reaches half a block above the block itself.
	 */
	private static AABB box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		return new AABB(minX / 16, minY / 16, minZ / 16, maxX / 16, maxY / 16, maxZ / 16);
	}

	/**
	 * The empty collision context gives the plain outline rather than one chosen for an entity.
	 * toAabbs splits the shape into boxes, so the tests check for single boxes with contains and
	 * never compare the whole list.
	 */
	private List<AABB> shape(BlockPos pos) {
		return level.getBlockState(pos).getShape(level, pos, CollisionContext.empty()).toAabbs();
	}

	@Test
	void placedChairFacesThePlayerTurnsWithItsShapeAndTakesBackrestHitsAboveTheBlock() {
		BlockPos pos = new BlockPos(0, 64, 0);
		// Placed by a player facing west, the chair faces the opposite way, east.
		BlockState chair = place(level, "oak_chair", pos, Direction.WEST);
		assertEquals(Direction.EAST, chair.getValue(FurnitureBlock.FACING));
		// Facing east, the back (z 14 to 16 facing north) stands at x 0 to 2.
		assertTrue(shape(pos).contains(box(0, 8, 0, 2, 24, 16)));
		// Turning 180 degrees and mirroring front to back both map east to west.
		assertEquals(Direction.WEST, chair.rotate(Rotation.CLOCKWISE_180).getValue(FurnitureBlock.FACING));
		assertEquals(Direction.WEST, chair.mirror(Mirror.FRONT_BACK).getValue(FurnitureBlock.FACING));

		var frame = (FurnitureBlock) chair.getBlock();
		// Every mount but WALL is checked here: the chair supports BACKREST and none of the
		// others, and WALL is left out of the check.
		assertTrue(java.util.Arrays.stream(CushionMount.values()).filter(mount -> mount != CushionMount.WALL).allMatch(mount -> frame.supportsMount(chair, mount) == (mount == CushionMount.BACKREST)));
		// The backrest rests on the back's face at x 2/16; the back reaches up to 1.5.
		assertTrue(frame.matchesMountHit(chair, CushionMount.BACKREST, pos, Direction.EAST, new Vec3(2.0 / 16, 65.4, 0.5)));
		// The accepted hit at 65.4 lies above the block's top at 65 and below the back's top at
		// 65.5. At 65.6 the hit is over the back, and at 64.5 it is inside the block itself, so
		// both are refused.
		assertFalse(frame.matchesMountHit(chair, CushionMount.BACKREST, pos, Direction.EAST, new Vec3(2.0 / 16, 65.6, 0.5)));
		assertFalse(frame.matchesMountHit(chair, CushionMount.BACKREST, pos, Direction.EAST, new Vec3(2.0 / 16, 64.5, 0.5)));
	}

	@Test
	void couchesInARowJoinAndACouchTurningInFrontMakesACorner() {
		// Placed by players facing north, the three couches at x 0, 1 and 2 face south.
		for (int x = 0; x < 3; x++) place(level, "oak_couch", new BlockPos(x, 64, 0), Direction.NORTH);
		// Facing south, a couch's left is east.
		BlockState west = level.getBlockState(new BlockPos(0, 64, 0));
		BlockState middle = level.getBlockState(new BlockPos(1, 64, 0));
		// The west end has a neighbour only to the east, its left, so only left is set, and it has
		// no corner.
		assertEquals(List.of("true", "false", "none"), List.of(value(west, "left"), value(west, "right"), value(west, "corner")));
		assertEquals(List.of("true", "true"), List.of(value(middle, "left"), value(middle, "right")));
		var couch = (FurnitureBlock) middle.getBlock();
		// The middle couch, joined on both sides, offers neither arm. The west end offers only the
		// right arm, on its open west side.
		assertFalse(couch.supportsMount(middle, CushionMount.LEFT_ARM) || couch.supportsMount(middle, CushionMount.RIGHT_ARM));
		assertTrue(couch.supportsMount(west, CushionMount.RIGHT_ARM) && !couch.supportsMount(west, CushionMount.LEFT_ARM));
		// Joined sides have neither arm nor the legs between them; the open side keeps its arm and both its legs.
		assertTrue(shape(new BlockPos(0, 64, 0)).containsAll(List.of(box(0, 4, 2, 2, 13, 16), box(0, 0, 0, 2, 2, 2), box(0, 0, 14, 2, 2, 16))));
		// With both sides joined, the middle couch's shape is left with two boxes.
		assertEquals(2, shape(new BlockPos(1, 64, 0)).size());
		// The cushion bounds run flush into the joined sides and clear the open one by the rail.
		assertEquals(new AABB(0.125 + 0.5 / 256, 64.25 + 0.5 / 256, 0.125 + 0.5 / 256, 1.0, 64.5 - 0.5 / 256, 1.0 - 0.5 / 256),
				FurnitureBlock.cushionRenderBounds(level, new BlockPos(0, 64, 0), 64.25));

		// A couch in front of the east end, turning west toward the rest of the row, makes that end a left corner.
		place(level, "oak_couch", new BlockPos(2, 64, 1), Direction.EAST);
		BlockState corner = level.getBlockState(new BlockPos(2, 64, 0));
		BlockState turned = level.getBlockState(new BlockPos(2, 64, 1));
		// With the turned couch ahead of it, the east end becomes a left corner. It drops its left
		// flag and keeps right, toward the middle couch.
		assertEquals(List.of("false", "true", "left"), List.of(value(corner, "left"), value(corner, "right"), value(corner, "corner")));
		// Placed by a player facing east, the turned couch faces west, so the corner to its north
		// lies on its right.
		assertEquals("true", value(turned, "right"));
		// The corner offers LEFT_CORNER_BACK in place of the left arm mount.
		assertTrue(couch.supportsMount(corner, CushionMount.LEFT_CORNER_BACK) && !couch.supportsMount(corner, CushionMount.LEFT_ARM));
		// The corner's shape includes a panel along its east side, from x 14/16 to 16/16, up to
		// one block high.
		assertTrue(shape(new BlockPos(2, 64, 0)).contains(box(14, 4, 2, 16, 16, 16)));
		// On a corner the front runs on into the couch ahead.
		assertEquals(1.0, FurnitureBlock.cushionRenderBounds(level, new BlockPos(2, 64, 0), 64.25).maxZ);

		// Mirroring left to right turns south into north, swaps the left and right flags, and
		// turns the left corner into a right one.
		BlockState mirrored = corner.mirror(Mirror.LEFT_RIGHT);
		assertEquals(List.of("north", "true", "false", "right"),
				List.of(value(mirrored, "facing"), value(mirrored, "left"), value(mirrored, "right"), value(mirrored, "corner")));
	}

	@Test
	void tablesFlagTheirNeighboursKeepLegsOnlyAtOpenCornersAndTurnTheirFlags() {
		place(level, "oak_table", new BlockPos(0, 64, 0), Direction.NORTH);
		place(level, "oak_table", new BlockPos(1, 64, 0), Direction.NORTH);
		BlockState west = level.getBlockState(new BlockPos(0, 64, 0));
		// The west table flags only its east side, where the other table stands. North, south and
		// west stay false.
		assertEquals(List.of("true", "false", "false", "false"), List.of(value(west, "east"), value(west, "north"), value(west, "south"), value(west, "west")));
		assertEquals("true", value(level.getBlockState(new BlockPos(1, 64, 0)), "west"));
		// Legs only in the west corners, where neither side is joined.
		assertTrue(shape(new BlockPos(0, 64, 0)).containsAll(List.of(box(0, 0, 0, 2, 14, 2), box(0, 0, 14, 2, 14, 16))));
		// The shape holds the two west legs and one more box; the east corners, next to the joined
		// side, add no legs.
		assertEquals(3, shape(new BlockPos(0, 64, 0)).size());

		// Rotating clockwise by 90 degrees moves the east flag to south.
		assertEquals("true", value(west.rotate(Rotation.CLOCKWISE_90), "south"));
		// Mirroring front to back swaps the east and west flags.
		assertEquals(List.of("true", "false"), List.of(value(west.mirror(Mirror.FRONT_BACK), "west"), value(west.mirror(Mirror.FRONT_BACK), "east")));

		level.setBlockAndUpdate(new BlockPos(1, 64, 0), Blocks.AIR.defaultBlockState());
		// Removing the east table clears the west table's flag, so the flags follow updates from
		// neighbours.
		assertEquals("false", value(level.getBlockState(new BlockPos(0, 64, 0)), "east"));
	}

	@Test
	void removingAFrameDropsTheVanillaCushionsOnItsSeat() {
		BlockPos pos = new BlockPos(0, 64, 0);
		place(level, "oak_couch", pos, Direction.NORTH);
		place(level, "oak_couch", pos.relative(Direction.EAST), Direction.NORTH);
		for (BlockPos seat : List.of(pos, pos.relative(Direction.EAST)))
			Play.use(Play.player(level, Direction.NORTH), new ItemStack(Items.CUSHION.pick(DyeColor.RED)), seat, Direction.UP, new Vec3(seat.getX() + 0.5, 64.25, 0.5));
		// A box inflated by 2 around the west seat covers both seats, so this counts one cushion
		// on each couch.
		assertEquals(2, level.getEntitiesOfClass(Cushion.class, new AABB(pos).inflate(2), cushion -> true).size());

		level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
		List<Cushion> left = level.getEntitiesOfClass(Cushion.class, new AABB(pos).inflate(2), cushion -> true);
		assertEquals(1, left.size());
		// The cushion left is the one on the east couch, centred at x 1.5, so only the removed
		// frame's cushion goes.
		assertEquals(pos.getX() + 1.5, left.getFirst().getX());
		List<ItemEntity> dropped = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2), item -> true);
		// The removed cushion drops as a red cushion item entity.
		assertEquals(Items.CUSHION.pick(DyeColor.RED), dropped.getFirst().getItem().getItem());
	}
}
