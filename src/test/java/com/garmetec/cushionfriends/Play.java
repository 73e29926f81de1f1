/*
 * Drives game actions for tests. player makes a player looking toward a facing; use puts a stack
 * in the main hand and fires useOn at a clicked block face and hit location; place chains both to
 * lay a stone floor, use a mod frame item on its top and read back the resulting block state. NOTE
 * registers an extra string component under the test namespace, so stacks can carry data the mod
 * must keep.
 */
package com.garmetec.cushionfriends;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Plays the game's part in tests: a player who places frames and uses items on blocks. */
public final class Play {
	/** Other data a stack may carry. */
	public static final DataComponentType<String> NOTE = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
			Identifier.fromNamespaceAndPath("test", "note"), new DataComponentType<>(Codec.STRING));

	private Play() {}

	/**
	 * Identifier.parse takes a full namespace:path id, so callers pass ids such as
	 * "cushionfriends:oak_couch".
	 */
	public static Item item(String id) { return BuiltInRegistries.ITEM.getValue(Identifier.parse(id)); }

	public static Player player(Level level, Direction facing) {
		Player player = new Player(level);
		// Only the yaw is set from the facing; every other player field keeps the new player's
		// default.
		player.setYRot(facing.toYRot());
		return player;
	}

	public static InteractionResult use(Player player, ItemStack stack, BlockPos clicked, Direction face, Vec3 location) {
		// The stack goes into the main hand first because the context below names that hand, so it
		// is the held stack during useOn.
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		return stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(location, face, clicked, false)));
	}

	/** Places the frame on a stone floor, by a player facing that way; returns its state. */
	public static BlockState place(Level level, String frame, BlockPos pos, Direction playerFacing) {
		level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
		// Clicks the top face of the stone below with the hit at the bottom centre of pos, so the
		// frame is placed into pos itself and its state is read from there.
		use(player(level, playerFacing), new ItemStack(item("cushionfriends:" + frame)), pos.below(), Direction.UP, Vec3.atBottomCenterOf(pos));
		return level.getBlockState(pos);
	}
}
