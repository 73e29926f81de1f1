// Stand-in for Minecraft 26.3: a player with hands, an inventory and abilities.
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();

	/**
	 * Takes only a level, while the game's Player is abstract and also needs a profile.
	 */
	public Player(Level level) { super(EntityType.PLAYER, level); }

	public Inventory getInventory() { return inventory; }
	public Abilities getAbilities() { return abilities; }
	public boolean mayBuild() { return abilities.mayBuild; }
	public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

	@Override
	public boolean hasInfiniteMaterials() { return abilities.instabuild; }

	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : inventory.offhand;
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND) inventory.items[inventory.selected] = stack;
		else inventory.offhand = stack;
	}

	/** mayBuild is off in adventure mode, instabuild on in creative. */
	public static final class Abilities {
		public boolean mayBuild = true;
		public boolean instabuild;
	}
}
