// Stand-in for Minecraft 26.3: a shape asked for an entity, or for none.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public record EntityCollisionContext(@Nullable Entity entity) implements CollisionContext {
	public @Nullable Entity getEntity() { return entity; }
}
