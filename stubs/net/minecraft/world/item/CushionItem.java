// Stand-in for Minecraft 26.3: the vanilla cushion item; places a cushion on the clicked top face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.Cushion;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.gameevent.GameEvent;

public class CushionItem extends Item {
	public CushionItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		if (context.getClickedFace() != Direction.UP) return InteractionResult.PASS;
		BlockPos pos = context.getClickedPos();
		ItemStack stack = context.getItemInHand();
		Cushion cushion = new Cushion(EntityType.CUSHION, context.getLevel());
		cushion.setPos(pos.getX() + 0.5, context.getClickLocation().y, pos.getZ() + 0.5);
		cushion.setYRot(context.getHorizontalDirection().getOpposite().toYRot());
		cushion.setColor(stack.getOrDefault(DataComponents.CUSHION_COLOR, DyeColor.WHITE));
		cushion.setCustomName(stack.get(DataComponents.CUSTOM_NAME));
		if (!cushion.survives()) return InteractionResult.FAIL;
		if (context.getLevel() instanceof ServerLevel level) {
			level.addFreshEntity(cushion);
			cushion.playPlacementSound();
			cushion.gameEvent(GameEvent.ENTITY_PLACE, context.getPlayer());
			stack.consume(1, context.getPlayer());
		}
		return InteractionResult.SUCCESS;
	}
}
