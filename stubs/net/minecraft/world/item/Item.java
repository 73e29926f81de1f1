// Stand-in for Minecraft 26.3: an item, with its default data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public class Item {
	private final Map<DataComponentType<?>, Object> components;
	private final String descriptionId;

	public Item(Properties properties) {
		components = Map.copyOf(properties.components);
		// An unset id gives a null description id here, where Minecraft throws because the item id
		// is not set.
		descriptionId = properties.id == null ? null
				: properties.descriptionPrefix + properties.id.identifier().getNamespace() + "." + properties.id.identifier().getPath();
	}

	public Object getDefault(DataComponentType<?> type) { return components.get(type); }
	public String getDescriptionId() { return descriptionId; }

	public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

	public static class Properties {
		private final Map<DataComponentType<?>, Object> components = new HashMap<>();
		private ResourceKey<Item> id;
		private String descriptionPrefix = "item.";

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}

		public Properties useBlockDescriptionPrefix() {
			descriptionPrefix = "block.";
			return this;
		}

		public <T> Properties component(DataComponentType<T> type, T value) {
			components.put(type, value);
			return this;
		}
	}
}
