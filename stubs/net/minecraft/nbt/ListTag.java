// Stand-in for Minecraft's ListTag: an ordered, mutable list of tags.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> tags = new ArrayList<>();

	public Tag get(int index) {
		return tags.get(index);
	}

	public Tag set(int index, Tag tag) {
		return tags.set(index, tag);
	}

	public void add(int index, Tag tag) {
		tags.add(index, tag);
	}

	public Tag remove(int index) {
		return tags.remove(index);
	}

	public int size() {
		return tags.size();
	}

	public double getDoubleOr(int index, double fallback) {
		return index >= 0 && index < size() && get(index) instanceof NumericTag number ? number.box().doubleValue() : fallback;
	}

	public ListTag copy() {
		ListTag copy = new ListTag();
		for (Tag tag : tags) {
			copy.add(tag.copy());
		}
		return copy;
	}
}
