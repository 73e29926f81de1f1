// Stand-in for Minecraft 26.3: keeps each submitted model with the pose it was submitted under, to be drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Matrix4f;

public final class SubmitNodeStorage implements SubmitNodeCollector {
	public final List<ModelSubmit> models = new ArrayList<>();

	@Override
	public <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType renderType, int light, int overlay, int outlineColor) {
		models.add(new ModelSubmit(model, state, pose.last(), renderType, light, overlay, outlineColor));
	}

	public record ModelSubmit(Model<?> model, Object state, Matrix4f pose, RenderType renderType, int light, int overlay, int outlineColor) {}
}
