// Stand-in for Minecraft 26.3: a player's inventory.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.world.item.ItemStack;

public final class Inventory {
	private static final int MAX_STACK_SIZE = 64;
	final ItemStack[] items = new ItemStack[36];
	ItemStack offhand = ItemStack.EMPTY;
	int selected;
	private final Player player;

	Inventory(Player player) {
		this.player = player;
		Arrays.fill(items, ItemStack.EMPTY);
	}

	public ItemStack getSelectedItem() { return items[selected]; }
	public ItemStack getItem(int slot) { return items[slot]; }

	/** Into a stack of the same item and data, else the first empty slot, else dropped at the player's feet. */
	public void placeItemBackInInventory(ItemStack stack, Prediction prediction) {
		for (ItemStack item : items) {
			if (!item.isEmpty() && ItemStack.isSameItemSameComponents(item, stack) && item.getCount() < MAX_STACK_SIZE) {
				int moved = Math.min(stack.getCount(), MAX_STACK_SIZE - item.getCount());
				item.setCount(item.getCount() + moved);
				stack.shrink(moved);
				if (stack.isEmpty()) return;
			}
		}
		for (int slot = 0; slot < items.length; slot++) {
			if (items[slot].isEmpty()) {
				items[slot] = stack;
				return;
			}
		}
		if (player.level() instanceof ServerLevel level) player.spawnAtLocation(level, stack);
	}
}
