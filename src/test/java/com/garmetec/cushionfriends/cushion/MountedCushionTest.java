/*
 * Exercises mounted cushions around a north-placed oak couch and a stone block five blocks east.
 * JUnit builds a fresh instance, and so a fresh ServerLevel, for each test. cushion makes a named
 * stack carrying the extra NOTE component; sneaking gives a west-facing sneaking player; mounted
 * and drops list cushions and item entities within 16 blocks of the couch; backrest mounts one red
 * cushion by hitting the couch's south face. The tests cover placing, failed placements, dropping
 * once the frame stops holding the mount, taking back, breaking, saving, loading, mirroring and
 * reading old saves.
 */
package com.garmetec.cushionfriends.cushion;

import static com.garmetec.cushionfriends.Play.NOTE;
import static com.garmetec.cushionfriends.Play.place;
import static com.garmetec.cushionfriends.Play.player;
import static com.garmetec.cushionfriends.Play.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class MountedCushionTest {
	/**
	 * WALL sits five blocks east, so its east side at x 6 is well clear of the couch.
	 */
	private static final BlockPos COUCH = new BlockPos(0, 64, 0), WALL = new BlockPos(5, 64, 0);
	/**
	 * Near the north edge (z 2/16) and high at 64.8 on a couch placed by a north-facing player,
	 * which the tests expect to land on the backrest, facing south.
	 */
	private static final Vec3 BACKREST_HIT = new Vec3(0.5, 64.8, 2.0 / 16);
	private final ServerLevel level = new ServerLevel();

	MountedCushionTest() {
		place(level, "oak_couch", COUCH, Direction.NORTH);
		level.setBlockAndUpdate(WALL, Blocks.STONE.defaultBlockState());
	}

	private static ItemStack cushion(DyeColor color, int count) {
		ItemStack stack = new ItemStack(Items.CUSHION.pick(color), count);
		// The custom name and NOTE value let tests check that a cushion keeps the stack's
		// components when picked, dropped or reloaded.
		stack.set(DataComponents.CUSTOM_NAME, Component.literal("Pillow"));
		stack.set(NOTE, "soft");
		return stack;
	}

	private static Player sneaking(Level level) {
		Player player = player(level, Direction.WEST);
		player.setShiftKeyDown(true);
		return player;
	}

	private List<MountedCushion> mounted(Level in) { return in.getEntitiesOfClass(MountedCushion.class, new AABB(COUCH).inflate(16), entity -> true); }
	private List<ItemStack> drops() { return level.getEntitiesOfClass(ItemEntity.class, new AABB(COUCH).inflate(16), entity -> true).stream().map(ItemEntity::getItem).toList(); }

	private MountedCushion backrest() {
		use(player(level, Direction.NORTH), cushion(DyeColor.RED, 1), COUCH, Direction.SOUTH, BACKREST_HIT);
		// Returns the first listed cushion, which is the new one only when no other mounted
		// cushion is in range.
		return mounted(level).getFirst();
	}

	@Test
	void cushionsMountOnTheFirstFrameMountHitAndHangOnSturdyWallsWhileSneaking() {
		ItemStack stack = cushion(DyeColor.RED, 2);
		assertEquals(InteractionResult.SUCCESS, use(player(level, Direction.NORTH), stack, COUCH, Direction.SOUTH, BACKREST_HIT));
		MountedCushion cushion = mounted(level).getFirst();
		assertEquals(List.of(CushionMount.BACKREST, Direction.SOUTH, COUCH, DyeColor.RED, "Pillow"),
				List.of(cushion.mount(), cushion.getDirection(), cushion.getPos(), cushion.color(), cushion.getCustomName().getString()));
		// One of the two cushions was spent.
		assertEquals(1, stack.getCount());
		// Exactly one place sound and one place game event were recorded.
		assertEquals(List.of(SoundEvents.CUSHION_PLACE), level.sounds);
		assertEquals(List.of(GameEvent.ENTITY_PLACE), level.gameEvents);

		// The top of the couch's right arm (west, facing south) takes an arm cushion beside the backrest.
		use(player(level, Direction.NORTH), stack, COUCH, Direction.UP, new Vec3(0.1, 64 + 13.0 / 16, 0.5));
		assertEquals(CushionMount.RIGHT_ARM, mounted(level).get(1).mount());

		// A stone side takes a wall cushion only from a sneaking player; otherwise vanilla has it.
		ItemStack white = new ItemStack(Items.CUSHION.pick(DyeColor.WHITE));
		Vec3 side = new Vec3(6, 64.5, 0.5);
		// The two calls differ only in sneaking, and only the sneaking one places.
		assertEquals(InteractionResult.PASS, use(player(level, Direction.WEST), white, WALL, Direction.EAST, side));
		assertEquals(InteractionResult.SUCCESS, use(sneaking(level), white, WALL, Direction.EAST, side));
		MountedCushion wall = mounted(level).get(2);
		// The wall cushion occupies the block in front of the clicked face and faces out of it.
		assertEquals(List.of(CushionMount.WALL, Direction.EAST, WALL.relative(Direction.EAST), DyeColor.WHITE),
				List.of(wall.mount(), wall.getDirection(), wall.getPos(), wall.color()));
	}

	@Test
	void placingFailsWithoutRightsInUnloadedChunksAndWhereTheCushionCantStayAndSpawnsNothingOnClients() {
		ItemStack stack = cushion(DyeColor.BLUE, 5);
		Vec3 side = new Vec3(6, 64.5, 0.5);
		Player adventurer = sneaking(level);
		// A player who may not build fails, and the stack keeps all five cushions through every
		// failure below.
		adventurer.getAbilities().mayBuild = false;
		assertEquals(InteractionResult.FAIL, use(adventurer, stack, WALL, Direction.EAST, side));
		// Its target block is outside the border.
		level.getWorldBorder().setSize(12);
		assertEquals(InteractionResult.FAIL, use(sneaking(level), stack, WALL, Direction.EAST, side));
		level.getWorldBorder().setSize(1000);
		// Its target block is in chunk 1, which is not loaded.
		level.setBlockAndUpdate(new BlockPos(15, 64, 0), Blocks.STONE.defaultBlockState());
		// Block x 15 is itself in chunk 0 and can be set; only its east neighbour at x 16 crosses
		// into chunk 1.
		assertEquals(InteractionResult.FAIL, use(sneaking(level), stack, new BlockPos(15, 64, 0), Direction.EAST, new Vec3(16, 64.5, 0.5)));
		// A block fills the space in front, or the backrest is taken.
		level.setBlockAndUpdate(WALL.relative(Direction.EAST), Blocks.STONE.defaultBlockState());
		assertEquals(InteractionResult.FAIL, use(sneaking(level), stack, WALL, Direction.EAST, side));
		backrest();
		// A second cushion on the taken backrest fails.
		assertEquals(InteractionResult.FAIL, use(player(level, Direction.NORTH), stack, COUCH, Direction.SOUTH, BACKREST_HIT));
		assertEquals(5, stack.getCount());

		// On a client-side level the use still reports SUCCESS, yet no entity appears and no
		// cushion is spent.
		Level client = new Level(true, DimensionType.OVERWORLD);
		place(client, "oak_couch", COUCH, Direction.NORTH);
		assertEquals(InteractionResult.SUCCESS, use(player(client, Direction.NORTH), stack, COUCH, Direction.SOUTH, BACKREST_HIT));
		assertTrue(mounted(client).isEmpty());
		assertEquals(5, stack.getCount());
	}

	@Test
	void aCushionDropsWithItsItemOnceItsFrameNoLongerHoldsItsMountAndFollowsTheDropsRule() {
		MountedCushion cushion = backrest();
		// A tick while the couch still holds the mount leaves the cushion in place.
		cushion.tick();
		assertFalse(cushion.isRemoved());
		// The couch turned around no longer holds a backrest facing south.
		level.setBlockAndUpdate(COUCH, level.getBlockState(COUCH).rotate(net.minecraft.world.level.block.Rotation.CLOCKWISE_180));
		cushion.tick();
		assertTrue(cushion.isRemoved());
		// The single dropped stack keeps the item, colour, custom name and NOTE.
		ItemStack dropped = drops().getFirst();
		assertEquals(List.of(Items.CUSHION.pick(DyeColor.RED), DyeColor.RED, "Pillow", "soft", 1), List.of(dropped.getItem(),
				dropped.get(DataComponents.CUSHION_COLOR), dropped.get(DataComponents.CUSTOM_NAME).getString(), dropped.get(NOTE), dropped.getCount()));

		// With ENTITY_DROPS off, a wall cushion whose wall is removed is gone after the level tick
		// without a new drop, so the one earlier drop remains.
		level.getGameRules().set(GameRules.ENTITY_DROPS, false);
		use(sneaking(level), cushion(DyeColor.RED, 1), WALL, Direction.EAST, new Vec3(6, 64.5, 0.5));
		level.setBlockAndUpdate(WALL, Blocks.AIR.defaultBlockState());
		level.tick();
		assertTrue(mounted(level).isEmpty());
		assertEquals(1, drops().size());
	}

	@Test
	void sneakingEmptyHandedTakesItBackAndBreakingNeedsRights() {
		MountedCushion cushion = backrest();
		Player player = player(level, Direction.NORTH);
		// Without sneaking, an empty hand does nothing.
		assertEquals(InteractionResult.PASS, cushion.interact(player, InteractionHand.MAIN_HAND, Vec3.ZERO));
		player.setShiftKeyDown(true);
		// Sneaking takes the cushion back into slot 0 with its name and removes the entity.
		assertEquals(InteractionResult.SUCCESS.withoutItem(), cushion.interact(player, InteractionHand.MAIN_HAND, Vec3.ZERO));
		assertTrue(cushion.isRemoved());
		assertEquals("Pillow", player.getInventory().getItem(0).get(DataComponents.CUSTOM_NAME).getString());
		// A second sneaking interaction on the removed cushion fails.
		assertEquals(InteractionResult.FAIL, cushion.interact(sneaking(level), InteractionHand.MAIN_HAND, Vec3.ZERO));

		Player creative = sneaking(level);
		creative.getAbilities().instabuild = true;
		// A creative player taking a cushion back gets nothing into the inventory.
		backrest().interact(creative, InteractionHand.MAIN_HAND, Vec3.ZERO);
		assertTrue(creative.getInventory().getItem(0).isEmpty());

		cushion = backrest();
		Player adventurer = player(level, Direction.NORTH);
		adventurer.getAbilities().mayBuild = false;
		// Damage from a player who may not build is refused; a creative player breaks it without a
		// drop, while damage with no entity leaves one drop.
		assertFalse(cushion.hurtServer(level, new DamageSource(adventurer), 1));
		assertTrue(cushion.hurtServer(level, new DamageSource(creative), 1));
		assertTrue(drops().isEmpty());
		backrest().hurtServer(level, new DamageSource(null), 1);
		assertEquals(1, drops().size());
	}

	@Test
	void itSavesLoadsMirrorsAndReadsOldSaves() {
		MountedCushion cushion = backrest();
		assertEquals("Pillow", cushion.getPickResult().get(DataComponents.CUSTOM_NAME).getString());
		TagValueOutput saved = TagValueOutput.createWithoutContext();
		cushion.save(saved);
		// Round-trips through a saved tag and the entity type's factory; bounding box and the pick
		// result's NOTE must survive.
		var loaded = (MountedCushion) EntityType.create(TagValueInput.create(saved.buildResult()), level).orElseThrow();
		assertEquals(List.of(CushionMount.BACKREST, Direction.SOUTH, COUCH, DyeColor.RED, cushion.getBoundingBox(), "soft"), List.of(loaded.mount(),
				loaded.getDirection(), loaded.getPos(), loaded.color(), loaded.getBoundingBox(), loaded.getPickResult().get(NOTE)));

		// An older save layout with no mount key, a backrest flag and a facing of up loads as a
		// backrest facing north.
		var old = saved.buildResult().copy();
		old.remove("mount");
		old.putBoolean("backrest", true);
		old.putString("facing", "up");
		loaded = (MountedCushion) EntityType.create(TagValueInput.create(old), level).orElseThrow();
		assertEquals(List.of(CushionMount.BACKREST, Direction.NORTH), List.of(loaded.mount(), loaded.getDirection()));

		use(player(level, Direction.NORTH), cushion(DyeColor.RED, 1), COUCH, Direction.UP, new Vec3(0.1, 64 + 13.0 / 16, 0.5));
		MountedCushion arm = mounted(level).get(1);
		// Mirroring left to right returns 180 and turns the right-arm cushion placed at x 0.1 into
		// a left-arm one.
		assertEquals(180.0F, arm.mirror(Mirror.LEFT_RIGHT));
		assertEquals(CushionMount.LEFT_ARM, arm.mount());
		// The left arm shares a frame with the backrest, while the backrest does not share one
		// with the left back corner.
		assertTrue(CushionMount.LEFT_ARM.sharesFrameWith(CushionMount.BACKREST) && !CushionMount.BACKREST.sharesFrameWith(CushionMount.LEFT_CORNER_BACK));
	}
}
