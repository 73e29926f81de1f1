// Stand-in for Minecraft 26.3: the sixteen dye colours.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * Holds no colour values, unlike Minecraft's, which carry several.
 */
public enum DyeColor implements StringRepresentable {
	WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

	public static final Codec<DyeColor> CODEC = StringRepresentable.fromEnum(DyeColor::values);

	public int getId() { return ordinal(); }
	public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

	/** Ids out of range give white. */
	public static DyeColor byId(int id) { return id >= 0 && id < values().length ? values()[id] : WHITE; }

	@Override
	public String getSerializedName() { return getName(); }
}
