// Stand-in for Minecraft 26.3: the vanilla items the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;

public final class Items {
	public static final DyedItems CUSHION = new DyedItems(color -> register(color.getName() + "_cushion",
			properties -> new CushionItem(properties.component(DataComponents.CUSHION_COLOR, color))));
	public static final Item STONE = register("stone", properties -> new BlockItem(Blocks.STONE, properties.useBlockDescriptionPrefix()));

	private Items() {}

	private static Item register(String name, java.util.function.Function<Item.Properties, Item> create) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
		return Registry.register(BuiltInRegistries.ITEM, key, create.apply(new Item.Properties().setId(key)));
	}
}
