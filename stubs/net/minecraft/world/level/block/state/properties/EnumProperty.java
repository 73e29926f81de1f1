// Stand-in for Minecraft 26.3: a block state property over an enum's values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

import net.minecraft.util.StringRepresentable;

public final class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
	/**
	 * Skips Minecraft's check that no two values share a serialized name.
	 */
	private EnumProperty(String name, Class<T> type, Collection<T> values) { super(name, type, List.copyOf(values)); }

	public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> type) {
		return create(name, type, List.of(type.getEnumConstants()));
	}

	public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> type, Collection<T> values) {
		return new EnumProperty<>(name, type, values);
	}
}
