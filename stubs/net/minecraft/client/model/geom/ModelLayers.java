// Stand-in for Minecraft 26.3: the model layers the mod uses.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
	public static final ModelLayerLocation CUSHION = new ModelLayerLocation(Identifier.withDefaultNamespace("cushion"), "main");

	private ModelLayers() {}
}
