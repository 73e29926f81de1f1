// Stand-in for Minecraft's numeric NBT tags: reads any of them as a Number.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
	Number box();
}
