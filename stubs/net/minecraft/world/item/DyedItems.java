// Stand-in for Minecraft 26.3: one item per dye colour, such as the cushions.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

public final class DyedItems {
	private final Map<DyeColor, Item> items = new EnumMap<>(DyeColor.class);

	DyedItems(Function<DyeColor, Item> create) {
		for (DyeColor color : DyeColor.values()) items.put(color, create.apply(color));
	}

	public Item pick(DyeColor color) { return items.get(color); }
}
