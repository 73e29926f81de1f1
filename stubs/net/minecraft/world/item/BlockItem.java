// Stand-in for Minecraft 26.3: an item that places its block.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Properties properties) {
		super(properties);
		this.block = block;
	}

	public Block getBlock() { return block; }

	@Override
	public InteractionResult useOn(UseOnContext context) {
		BlockPlaceContext place = new BlockPlaceContext(context);
		if (!place.canPlace()) return InteractionResult.FAIL;
		BlockState state = block.getStateForPlacement(place);
		// Unlike the game, the state isn't tested for survival or entity overlap, and no placement
		// sound plays.
		if (state == null || !place.getLevel().setBlock(place.getClickedPos(), state, Block.UPDATE_ALL)) return InteractionResult.FAIL;
		place.getItemInHand().consume(1, place.getPlayer());
		return InteractionResult.SUCCESS;
	}
}
