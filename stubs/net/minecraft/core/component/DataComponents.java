// Stand-in for Minecraft 26.3: the item data components the mod reads and writes.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.DyeColor;

public final class DataComponents {
	/**
	 * Saved as plain text here; Minecraft's codec keeps the whole text component.
	 */
	public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", Component.CODEC);
	public static final DataComponentType<DyeColor> CUSHION_COLOR = register("cushion_color", DyeColor.CODEC);

	private DataComponents() {}

	private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
		return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name), new DataComponentType<>(codec));
	}
}
