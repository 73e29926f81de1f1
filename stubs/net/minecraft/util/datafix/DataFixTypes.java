// Stand-in for Minecraft's DataFixTypes: the kinds of saved data, each upgraded through the fixer.
package net.minecraft.util.datafix;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Dynamic;
import net.minecraft.util.datafix.fixes.References;

public enum DataFixTypes {
	LEVEL(References.LEVEL),
	PLAYER(References.PLAYER),
	CHUNK(References.CHUNK),
	ENTITY_CHUNK(References.ENTITY_CHUNK),
	STRUCTURE(References.STRUCTURE),
	HOTBAR(References.HOTBAR),
	STATS(References.STATS);

	private final DSL.TypeReference type;

	DataFixTypes(DSL.TypeReference type) {
		this.type = type;
	}

	public <T> Dynamic<T> update(DataFixer fixer, Dynamic<T> input, int version, int newVersion) {
		return fixer.update(this.type, input, version, newVersion);
	}
}
