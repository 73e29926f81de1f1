// Stand-in for Minecraft's DataFixers: the game's fixer, here passing data through unchanged.
package net.minecraft.util.datafix;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Dynamic;

public final class DataFixers {
	private static final DataFixer FIXER = new DataFixer() {
		public <T> Dynamic<T> update(DSL.TypeReference type, Dynamic<T> input, int version, int newVersion) {
			return input;
		}
	};

	public static DataFixer getDataFixer() {
		return FIXER;
	}
}
