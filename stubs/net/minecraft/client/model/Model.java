// Stand-in for Minecraft 26.3: a model drawn from its root part with a texture's render type.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

public abstract class Model<S> {
	private final ModelPart root;

	protected Model(ModelPart root) { this.root = root; }

	public final RenderType renderType(Identifier texture) { return new RenderType("entity_cutout", texture); }
}
