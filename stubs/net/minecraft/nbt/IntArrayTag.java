// Stand-in for Minecraft's IntArrayTag: an int array NBT value, compared by content.
package net.minecraft.nbt;

import java.util.Arrays;

public record IntArrayTag(int[] value) implements Tag {
	public IntArrayTag copy() {
		return new IntArrayTag(value.clone());
	}

	public boolean equals(Object other) {
		return other instanceof IntArrayTag tag && Arrays.equals(value, tag.value);
	}

	public int hashCode() {
		return Arrays.hashCode(value);
	}
}
