// Stand-in for Minecraft 26.3: where block ticks would be scheduled; the mod only passes it on.
package net.minecraft.world.level;

public interface ScheduledTickAccess {}
