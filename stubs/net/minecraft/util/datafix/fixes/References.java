// Stand-in for Minecraft's datafix References: the type references the game's fixer knows.
package net.minecraft.util.datafix.fixes;

import com.mojang.datafixers.DSL;

public interface References {
	DSL.TypeReference LEVEL = () -> "level";
	DSL.TypeReference PLAYER = () -> "player";
	DSL.TypeReference CHUNK = () -> "chunk";
	DSL.TypeReference ENTITY_CHUNK = () -> "entity_chunk";
	DSL.TypeReference STRUCTURE = () -> "structure";
	DSL.TypeReference HOTBAR = () -> "hotbar";
	DSL.TypeReference STATS = () -> "stats";
	DSL.TypeReference ITEM_STACK = () -> "item_stack";
}
