// Stand-in for Minecraft's StringTag: an immutable string NBT value.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
	public static StringTag valueOf(String value) {
		return new StringTag(value);
	}

	public StringTag copy() {
		return this;
	}
}
