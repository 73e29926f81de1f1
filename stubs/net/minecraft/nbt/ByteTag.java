// Stand-in for Minecraft's ByteTag: an immutable byte NBT value.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
	public static ByteTag valueOf(byte value) {
		return new ByteTag(value);
	}

	public Number box() {
		return value;
	}

	public ByteTag copy() {
		return this;
	}
}
