// Stand-in for Minecraft's LongTag: an immutable long NBT value.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
	public static LongTag valueOf(long value) {
		return new LongTag(value);
	}

	public Number box() {
		return value;
	}

	public LongTag copy() {
		return this;
	}
}
