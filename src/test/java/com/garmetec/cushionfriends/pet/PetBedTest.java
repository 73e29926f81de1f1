/*
 * Checks how tame pets find, lie on and leave pet beds, advancing the level one tick at a time.
 * The constructor lays a stone floor at y 63 from -8 to 8 on both axes, so mobs at y 64 stand on
 * solid ground. pet creates a tame animal at a point and adds it to the level. cushion uses a pink
 * cushion item on a bed's top at 2/16 above its base, and tickUntil counts the ticks until a
 * condition holds. goals reads Mob's private goalSelector by reflection so the tests can inspect
 * the goals installed.
 */
package com.garmetec.cushionfriends.pet;

import static com.garmetec.cushionfriends.Play.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garmetec.cushionfriends.Play;
import com.garmetec.cushionfriends.furniture.PetBedBlock;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.junit.jupiter.api.Test;

class PetBedTest {
	private final ServerLevel level = new ServerLevel();

	PetBedTest() {
		for (int x = -8; x <= 8; x++)
			for (int z = -8; z <= 8; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
	}

	/**
	 * A tame animal that is neither a Cat nor a Wolf, though built with the cat entity type. The
	 * tests show it gets no bed goal and no padded bed shape.
	 */
	static final class Ferret extends TamableAnimal {
		Ferret(Level level) { super(EntityType.CAT, level); }
	}

	/**
	 * getDeclaredField throws NoSuchFieldException if Mob has no field of that name, which is why
	 * callers declare ReflectiveOperationException.
	 */
	static GoalSelector goals(Mob mob) throws ReflectiveOperationException {
		var field = Mob.class.getDeclaredField("goalSelector");
		field.setAccessible(true);
		return (GoalSelector) field.get(mob);
	}

	private <T extends TamableAnimal> T pet(EntityType<T> type, double x, double y, double z) {
		T pet = type.create(level);
		pet.setTame(true);
		pet.setPos(x, y, z);
		level.addFreshEntity(pet);
		return pet;
	}

	private void cushion(BlockPos bed) {
		Play.use(Play.player(level, Direction.NORTH), new ItemStack(Items.CUSHION.pick(DyeColor.PINK)), bed, Direction.UP,
				new Vec3(bed.getX() + 0.5, bed.getY() + 2.0 / 16, bed.getZ() + 0.5));
	}

	/** Ticks the level until the condition holds; returns the ticks it took. */
	private int tickUntil(BooleanSupplier condition, int limit) {
		// The condition is checked before each tick, so a condition that already holds returns 0,
		// and a return of n means n ticks ran. With a limit of 2, the condition must hold within
		// one tick.
		for (int ticks = 0; ticks < limit; ticks++) {
			if (condition.getAsBoolean()) return ticks;
			level.tick();
		}
		throw new AssertionError("Not within " + limit + " ticks");
	}

	@Test
	void catsAndWolvesMadeInServerLevelsGetTheBedGoalOnce() throws ReflectiveOperationException {
		Cat cat = EntityType.CAT.create(level);
		// Adding the goal to this cat still leaves a single PetBedGoal at priority 11, so a
		// repeated call does not add it twice.
		PetBedAnimals.addGoal(cat, goals(cat));
		assertEquals(List.of("PetBedGoal 11"), goals(cat).getAvailableGoals().stream()
				.map(goal -> goal.getGoal().getClass().getSimpleName() + " " + goal.getPriority()).toList());
		// A wolf gets the goal at priority 8, as the first goal listed.
		assertEquals(8, goals(EntityType.WOLF.create(level)).getAvailableGoals().iterator().next().getPriority());
		assertTrue(goals(new Ferret(level)).getAvailableGoals().isEmpty());
		// A cat made in a plain Level rather than a ServerLevel gets no goals.
		assertTrue(goals(EntityType.CAT.create(new Level(true, DimensionType.OVERWORLD))).getAvailableGoals().isEmpty());
	}

	@Test
	void byDayATamePetWalksToTheNearestFreeReachableBedAndRestsThereAWhile() {
		BlockPos occupied = new BlockPos(2, 64, 0), blocked = new BlockPos(-2, 64, 0), enclosed = new BlockPos(0, 64, -3),
				outside = new BlockPos(0, 64, 4), free = new BlockPos(5, 64, 0);
		for (BlockPos bed : List.of(occupied, blocked, enclosed, outside, free)) place(level, "oak_pet_bed", bed, Direction.NORTH);
		level.addFreshEntity(wolfOn(occupied));
		cushion(blocked);
		level.setBlockAndUpdate(blocked.above(), Blocks.STONE.defaultBlockState());
		for (Direction side : Direction.Plane.HORIZONTAL) level.setBlockAndUpdate(enclosed.relative(side), Blocks.STONE.defaultBlockState());
		// With centre (2, 0.5) and size 8, the border spans x -2 to 6 and z -3.5 to 4.5. The
		// outside bed, at z 4 to 5, reaches past it, while the free bed at x 5 to 6 stays inside.
		level.getWorldBorder().setCenter(2, 0.5);
		level.getWorldBorder().setSize(8);

		Cat cat = pet(EntityType.CAT, 0.5, 64, 0.5);
		int waited = tickUntil(cat::isLying, 700);
		assertTrue(waited >= 200, "searched only after its daytime delay, not after " + waited);
		// Of the five beds, only the one at x 5 is free and reachable, and the bare bed sets the
		// cat's height to 64.125, 2/16 above its base.
		assertEquals(new Vec3(5.5, 64.125, 0.5), cat.position());
		int rested = tickUntil(() -> !cat.isLying(), 300);
		assertTrue(rested >= 120, "rested " + rested);
		// Still over the bed, it lies down again at its next search, and gets up when ordered to sit.
		tickUntil(cat::isLying, 600);
		cat.setOrderedToSit(true);
		// The limit of 2 requires the cat to stand up within one tick of the order.
		tickUntil(() -> !cat.isLying(), 2);
	}

	private Wolf wolfOn(BlockPos bed) {
		Wolf wolf = EntityType.WOLF.create(level);
		wolf.setPos(bed.getX() + 0.5, bed.getY() + 0.125, bed.getZ() + 0.5);
		return wolf;
	}

	@Test
	void atNightAPetOverABedRestsOnItsCushionUntilDawnAndGetsUpWhenPushedOrOrderedToSit() {
		BlockPos bed = new BlockPos(0, 64, 0);
		place(level, "oak_pet_bed", bed, Direction.NORTH);
		cushion(bed);
		// A clock time of 13000 serves as night for this test; the wolf starts over the bed but
		// off its centre.
		level.setDefaultClockTime(13000);
		Wolf wolf = pet(EntityType.WOLF, 0.6, 64.4, 0.4);
		assertTrue(tickUntil(wolf::isInSittingPose, 100) >= 30);
		// The wolf is moved to the bed's centre, at the cushioned rest height of 64.375, 6/16
		// above the base.
		assertEquals(new Vec3(0.5, 64.375, 0.5), wolf.position());
		for (int tick = 0; tick < 400; tick++) level.tick();
		// After 400 more ticks at night, the wolf is still resting.
		assertTrue(wolf.isInSittingPose());
		level.setDefaultClockTime(23000);
		tickUntil(() -> !wolf.isInSittingPose(), 2);

		// Pushed a quarter block off, it gets up, then walks back at its next search.
		tickUntil(wolf::isInSittingPose, 600);
		// z 0.8 puts the wolf 0.3 from the bed's centre line, which is far enough to make it get
		// up.
		wolf.setPos(0.5, 64.375, 0.8);
		tickUntil(() -> !wolf.isInSittingPose(), 2);
		tickUntil(wolf::isInSittingPose, 600);
		// Another creature on the bed makes it get up.
		level.addFreshEntity(wolfOn(bed));
		tickUntil(() -> !wolf.isInSittingPose(), 2);
	}

	@Test
	void aPetThatSetsOffAtNightAndArrivesAfterDawnTakesADaytimeRest() {
		place(level, "oak_pet_bed", new BlockPos(5, 64, 0), Direction.NORTH);
		level.setDefaultClockTime(22900);
		Cat cat = pet(EntityType.CAT, 0.5, 64, 0.5);
		// The wait lasts until the cat's navigation has a path, so it has already set off before
		// dawn.
		tickUntil(() -> !cat.getNavigation().isDone(), 100);
		level.setDefaultClockTime(23000);
		tickUntil(cat::isLying, 200);
		int rested = tickUntil(() -> !cat.isLying(), 300);
		// Although it set off at night, the cat that arrives after dawn rests at least 120 ticks,
		// as a daytime rest requires.
		assertTrue(rested >= 120, "rested " + rested);
	}

	@Test
	void aCushionedBedPadsItsTopForTamePetsThatMayUseIt() {
		BlockPos bed = new BlockPos(0, 64, 0);
		place(level, "oak_pet_bed", bed, Direction.NORTH);
		var block = (PetBedBlock) level.getBlockState(bed).getBlock();
		Cat tame = pet(EntityType.CAT, 3.5, 64, 3.5);
		Wolf wild = EntityType.WOLF.create(level);
		assertEquals(64.125, block.restHeight(level, bed));
		cushion(bed);
		// The cushion raises the rest height from 2/16 to 6/16 above the bed's base.
		assertEquals(64.375, block.restHeight(level, bed));
		Ferret ferret = new Ferret(level);
		ferret.setTame(true);
		for (var entity : List.of(tame, wild, ferret, new Player(level))) {
			var shape = level.getBlockState(bed).getCollisionShape(level, bed, CollisionContext.of(entity)).toAabbs();
			// Only the tame cat gets the full box, 6/16 high, in its collision shape. The wild
			// wolf, the tame ferret and a player do not.
			assertEquals(entity == tame, shape.contains(new net.minecraft.world.phys.AABB(0, 0, 0, 1, 6.0 / 16, 1)));
		}
	}
}
