// Stand-in for Minecraft 26.3: the game's start; here one scripted session: a player places an oak couch on
// a stone floor in a server level and uses a white cushion on its backrest, and the session prints what came of it.
package net.minecraft.client.main;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class Main {
	private Main() {}

	public static void main(String[] args) {
		ServerLevel level = new ServerLevel();
		BlockPos floor = new BlockPos(0, 63, 0), couch = floor.above();
		level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
		Player player = new Player(level);
		player.setPos(0.5, 64, 3.5);
		player.setYRot(Direction.NORTH.toYRot());

		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse("cushionfriends:oak_couch"))));
		use(player, new BlockHitResult(new Vec3(0.5, 64, 0.5), Direction.UP, floor, false));
		System.out.println("Placed: " + level.getBlockState(couch));

		// The couch faces the player, south, so its back is at the north of the block and the backrest's face at z 2/16.
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.CUSHION.pick(DyeColor.WHITE), 2));
		System.out.println("White cushion used on the backrest: "
				+ use(player, new BlockHitResult(new Vec3(0.5, 64.8, 2.0 / 16), Direction.SOUTH, couch, false)));
		for (Entity entity : level.getEntities()) {
			TagValueOutput saved = TagValueOutput.createWithoutContext();
			entity.save(saved);
			System.out.println("Entity " + EntityType.getKey(entity.getType()) + ": mount " + saved.buildResult().getStringOr("mount", "-")
					+ ", facing " + saved.buildResult().getStringOr("facing", "-") + ", colour " + saved.buildResult().getStringOr("color", "-")
					+ ", box " + entity.getBoundingBox());
		}
		System.out.println("Cushions left in hand: " + player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
	}

	private static Object use(Player player, BlockHitResult hit) {
		return player.getItemInHand(InteractionHand.MAIN_HAND).useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
	}
}
