// Stand-in for Minecraft 26.3: a game event that sculk sensors would hear.
package net.minecraft.world.level.gameevent;

public record GameEvent(String name) {
	public static final GameEvent ENTITY_PLACE = new GameEvent("entity_place");
}
