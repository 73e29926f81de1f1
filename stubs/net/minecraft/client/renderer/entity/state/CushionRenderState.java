// Stand-in for Minecraft 26.3: a cushion's render state.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.resources.Identifier;

public class CushionRenderState extends EntityRenderState {
	public Identifier texture;
	public float yRot;
}
