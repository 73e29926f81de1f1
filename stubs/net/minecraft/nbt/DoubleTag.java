// Stand-in for Minecraft's DoubleTag: an immutable double NBT value.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
	public static DoubleTag valueOf(double value) {
		return new DoubleTag(value);
	}

	public Number box() {
		return value;
	}

	public DoubleTag copy() {
		return this;
	}
}
