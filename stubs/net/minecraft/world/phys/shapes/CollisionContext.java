// Stand-in for Minecraft 26.3: who a shape is asked for.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
	static CollisionContext empty() { return new EntityCollisionContext(null); }
	static CollisionContext of(Entity entity) { return new EntityCollisionContext(entity); }
}
