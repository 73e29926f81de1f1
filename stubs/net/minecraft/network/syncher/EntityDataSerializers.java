// Stand-in for Minecraft 26.3: the serializers of synched values.
package net.minecraft.network.syncher;

import net.minecraft.world.item.DyeColor;

/**
 * Names only; Minecraft's serializers also encode values.
 */
public final class EntityDataSerializers {
	public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>("int");
	public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>("boolean");
	public static final EntityDataSerializer<DyeColor> DYE_COLOR = new EntityDataSerializer<>("dye_color");

	private EntityDataSerializers() {}
}
