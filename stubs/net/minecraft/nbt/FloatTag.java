// Stand-in for Minecraft's FloatTag: an immutable float NBT value.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
	public static FloatTag valueOf(float value) {
		return new FloatTag(value);
	}

	public Number box() {
		return value;
	}

	public FloatTag copy() {
		return this;
	}
}
