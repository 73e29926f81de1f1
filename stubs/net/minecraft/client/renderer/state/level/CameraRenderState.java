// Stand-in for Minecraft 26.3: the camera as the renderers see it.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {}
