// Stand-in for Minecraft 26.3: where damage came from.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public record DamageSource(@Nullable Entity entity) {
	public @Nullable Entity getEntity() { return entity; }
}
