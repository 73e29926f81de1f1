// Stand-in for Minecraft 26.3: a use that places a block, into the clicked block if it is air or else in front of it.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
	private final BlockPos pos;

	public BlockPlaceContext(UseOnContext context) {
		super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
		BlockPos clicked = context.getClickedPos();
		pos = getLevel().getBlockState(clicked).isAir() ? clicked : clicked.relative(getClickedFace());
	}

	@Override
	public BlockPos getClickedPos() { return pos; }

	public boolean canPlace() { return getLevel().getBlockState(pos).isAir(); }
}
