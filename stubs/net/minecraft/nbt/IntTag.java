// Stand-in for Minecraft's IntTag: an immutable int NBT value.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
	public static IntTag valueOf(int value) {
		return new IntTag(value);
	}

	public Number box() {
		return value;
	}

	public IntTag copy() {
		return this;
	}
}
