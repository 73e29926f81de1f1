// Stand-in for Minecraft 26.3: what a renderer keeps of an entity for one frame.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
	public double x, y, z;
	public int lightCoords = 0xF000F0;
	public int outlineColor;
}
