/*
 * Checks how a cushion entity placed on a couch seat reacts to clicks and how it saves and reloads
 * the item data it carries. Each test gets a fresh server level in which the constructor sets a
 * north-facing oak couch at COUCH and plain stone at STONE. seat uses a green cushion item against
 * the top of a block and returns the live cushion entity found around that block. click sends a
 * main-hand interaction straight to the entity. The first test walks the sneaking, creative,
 * adventure, held-item and non-frame cases on one cushion, and the second feeds a hand-edited
 * saved tag back through EntityType.create.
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
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.Cushion;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SeatCushionTest {
	/**
	 * The two blocks lie three apart, so seat's search boxes never overlap: COUCH inflated by 0.5
	 * spans x -0.5 to 1.5, and STONE spans x 2.5 to 4.5.
	 */
	private static final BlockPos COUCH = new BlockPos(0, 64, 0), STONE = new BlockPos(3, 64, 0);
	private final ServerLevel level = new ServerLevel();

	SeatCushionTest() {
		place(level, "oak_couch", COUCH, Direction.NORTH);
		level.setBlockAndUpdate(STONE, Blocks.STONE.defaultBlockState());
	}

	/**
	 * height is the y of the click on the top face: 64.25 for the couch seat and 65 for the top of
	 * the stone. The filter keeps removed cushions out of the result, and getFirst throws
	 * NoSuchElementException if no cushion was placed.
	 */
	private Cushion seat(BlockPos pos, double height) {
		use(player(level, Direction.NORTH), new ItemStack(Items.CUSHION.pick(DyeColor.GREEN)), pos, Direction.UP, new Vec3(pos.getX() + 0.5, height, 0.5));
		return level.getEntitiesOfClass(Cushion.class, new AABB(pos).inflate(0.5), cushion -> !cushion.isRemoved()).getFirst();
	}

	/**
	 * Each call makes a new north-facing player with shift held, so every case starts with an
	 * empty main hand unless the test sets one.
	 */
	private static Player sneaking(ServerLevel level) {
		Player player = player(level, Direction.NORTH);
		player.setShiftKeyDown(true);
		return player;
	}

	private static InteractionResult click(Cushion cushion, Player player) { return cushion.interact(player, InteractionHand.MAIN_HAND, Vec3.ZERO); }

	@Test
	void sneakingEmptyHandedTakesASeatCushionBackAndLeavesOtherClicksToVanilla() {
		Cushion cushion = seat(COUCH, 64.25);
		Player player = sneaking(level);
		assertEquals(InteractionResult.SUCCESS.withoutItem(), click(cushion, player));
		assertTrue(cushion.isRemoved());
		assertEquals(SoundEvents.CUSHION_BREAK, level.sounds.getLast());
		// In survival the removed cushion comes back as an item in slot 0 of the clicking player's
		// inventory, still green.
		assertEquals(Items.CUSHION.pick(DyeColor.GREEN), player.getInventory().getItem(0).getItem());

		Player creative = sneaking(level);
		creative.getAbilities().instabuild = true;
		// A creative player also removes the cushion, but slot 0 stays empty, so no item is handed
		// over.
		assertEquals(InteractionResult.SUCCESS.withoutItem(), click(seat(COUCH, 64.25), creative));
		assertTrue(creative.getInventory().getItem(0).isEmpty());

		cushion = seat(COUCH, 64.25);
		Player adventurer = sneaking(level);
		adventurer.getAbilities().mayBuild = false;
		// Without mayBuild the click fails, and the cushion stays in place; the later cases reuse
		// this same cushion, and the final assertion confirms it was never removed.
		assertEquals(InteractionResult.FAIL, click(cushion, adventurer));
		// Vanilla: holding something, or on a block that is no frame, a sneaking click does nothing; otherwise it sits down.
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STONE));
		// The first player still has shift held, so holding stone is the only difference from the
		// take-back case, and it turns the result into PASS.
		assertEquals(InteractionResult.PASS, click(cushion, player));
		// 65 is the top face of the stone at y 64, which is no frame, so even an empty-handed
		// sneaking click passes.
		assertEquals(InteractionResult.PASS, click(seat(STONE, 65), sneaking(level)));
		Player sitter = player(level, Direction.NORTH);
		assertEquals(InteractionResult.SUCCESS, click(cushion, sitter));
		assertTrue(sitter.isPassenger());
		// Once someone rides the cushion, a sneaking empty-handed click passes instead of removing
		// it.
		assertEquals(InteractionResult.PASS, click(cushion, sneaking(level)));
		assertFalse(cushion.isRemoved());
	}

	@Test
	void anUpgradedCushionKeepsItsItemDataSavedAndHandsItBackOnTheVanillaItem() {
		TagValueOutput saved = TagValueOutput.createWithoutContext();
		seat(COUCH, 64.25).save(saved);
		CompoundTag tag = saved.buildResult();
		// A freshly placed cushion writes no cushion_item key, so the key tested below only exists
		// when it is injected into the tag.
		assertFalse(tag.contains("cushion_item"));
		ItemStack upgraded = new ItemStack(Items.CUSHION.pick(DyeColor.WHITE), 3);
		upgraded.set(NOTE, "from the backport");
		upgraded.set(DataComponents.CUSTOM_NAME, Component.literal("Old name"));
		// The injected stack differs from the entity on purpose: it is white, has a count of 3,
		// and carries a note and its own name, while the entity's CustomName is set to "Seat".
		tag.put("cushion_item", ItemStack.CODEC.encodeStart(NbtOps.INSTANCE, upgraded).getOrThrow());
		tag.put("CustomName", Component.CODEC.encodeStart(NbtOps.INSTANCE, Component.literal("Seat")).getOrThrow());
		// Clearing the level leaves only the reloaded cushion, which is added back before the
		// take-back click.
		level.getEntities().forEach(net.minecraft.world.entity.Entity::discard);

		Cushion cushion = (Cushion) EntityType.create(TagValueInput.create(tag), level).orElseThrow();
		TagValueOutput again = TagValueOutput.createWithoutContext();
		cushion.save(again);
		// The stored cushion_item is written back exactly as it was read.
		assertEquals(tag.get("cushion_item"), again.buildResult().get("cushion_item"));
		ItemStack picked = cushion.getPickResult();
		// The pick result takes the colour green from the entity, not white from the stack, and a
		// count of 1 instead of 3. It keeps the stack's note and takes its name "Seat" from the
		// entity rather than "Old name".
		assertEquals(List.of(Items.CUSHION.pick(DyeColor.GREEN), 1, "from the backport", "Seat"),
				List.of(picked.getItem(), picked.getCount(), picked.get(NOTE), picked.get(DataComponents.CUSTOM_NAME).getString()));

		level.addFreshEntity(cushion);
		Player player = sneaking(level);
		click(cushion, player);
		// Taking back the reloaded cushion hands the stored note on to the player's item as well.
		assertEquals("from the backport", player.getInventory().getItem(0).get(NOTE));
	}
}
