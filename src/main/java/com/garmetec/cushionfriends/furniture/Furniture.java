/*
 * Registers one block and one block item for each wood and furniture kind, then adds a creative
 * tab listing them. The vanilla wood set is always registered. When Biomes O' Plenty is loaded,
 * its wood set and an always-enabled built-in pack are added as well. All items go into one shared
 * list, which the tab's icon and contents read later in registration order.
 */
package com.garmetec.cushionfriends.furniture;

import com.garmetec.cushionfriends.CushionFriends;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.fabric.api.resource.v1.pack.PackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class Furniture {
	private static final String BIOMES_O_PLENTY = "biomesoplenty";

	private Furniture() {
	}

	public static void register() {
		var items = new ArrayList<Item>();
		registerWoodSet("minecraft", items);
		ServerChunkEvents.CHUNK_LOAD.register((level, chunk, newlyGenerated) -> TableUpgrade.refreshLoadedTables(level, chunk));
		FabricLoader loader = FabricLoader.getInstance();
		if (loader.isModLoaded(BIOMES_O_PLENTY)) {
			registerWoodSet(BIOMES_O_PLENTY, items);
			// If no container has the id cushionfriends, orElseThrow throws. A false return from
			// registerBuiltinPack becomes an IllegalStateException.
			ModContainer container = loader.getModContainer("cushionfriends").orElseThrow();
			if (!ResourceLoader.registerBuiltinPack(CushionFriends.id(BIOMES_O_PLENTY), container,
					Component.literal("Cushion Friends for Biomes O’ Plenty"), PackActivationType.ALWAYS_ENABLED)) {
				throw new IllegalStateException("Missing Cushion Friends resource pack for Biomes O’ Plenty");
			}
		}
		Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, CushionFriends.id("furniture"),
				FabricCreativeModeTab.builder()
						.title(Component.translatable("itemGroup.cushionfriends"))
						.icon(() -> new ItemStack(items.getFirst()))
						.displayItems((parameters, output) -> items.forEach(output::accept))
						.build());
	}

	private static void registerWoodSet(String namespace, List<Item> items) {
		for (String wood : FurnitureDefinitions.woods(namespace)) {
			for (String kind : FurnitureDefinitions.kinds()) {
				// Block and item share the id wood + "_" + kind. useBlockDescriptionPrefix gives
				// the item the block's translation key.
				Identifier id = CushionFriends.id(wood + "_" + kind);
				ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, id);
				ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, id);
				var block = FurnitureDefinitions.createBlock(kind, FurnitureDefinitions.properties().setId(blockKey));
				Registry.register(BuiltInRegistries.BLOCK, blockKey, block);
				var item = Registry.register(BuiltInRegistries.ITEM, itemKey,
						new BlockItem(block, new Item.Properties().setId(itemKey).useBlockDescriptionPrefix()));
				items.add(item);
			}
		}
	}
}
