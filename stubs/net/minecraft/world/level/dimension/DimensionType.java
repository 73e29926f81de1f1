// Stand-in for Minecraft 26.3: the kind of a dimension.
package net.minecraft.world.level.dimension;

import java.util.Optional;

import net.minecraft.resources.Identifier;

public record DimensionType(boolean hasSkyLight, Optional<Identifier> defaultClock) {
	public static final DimensionType OVERWORLD = new DimensionType(true, Optional.of(Identifier.withDefaultNamespace("overworld")));
}
