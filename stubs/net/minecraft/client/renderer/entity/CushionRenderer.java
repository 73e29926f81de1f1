// Stand-in for Minecraft 26.3: the vanilla cushion renderer: its colour's texture, turned to its rotation.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.object.cushion.CushionModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.CushionRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.decoration.Cushion;

public class CushionRenderer extends EntityRenderer<Cushion, CushionRenderState> {
	private final CushionModel model;

	public CushionRenderer(EntityRendererProvider.Context context) {
		super(context);
		model = new CushionModel(context.bakeLayer(ModelLayers.CUSHION));
	}

	@Override
	public CushionRenderState createRenderState() { return new CushionRenderState(); }

	@Override
	public void extractRenderState(Cushion cushion, CushionRenderState state, float partialTick) {
		super.extractRenderState(cushion, state, partialTick);
		state.texture = Identifier.withDefaultNamespace("textures/entity/cushion/" + cushion.getColor().getName() + "_cushion.png");
		state.yRot = cushion.getYRot();
	}

	@Override
	public void submit(CushionRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		pose.pushPose();
		pose.rotateDegrees(Axis.YP, 180.0F - state.yRot);
		collector.submitModel(model, state, pose, model.renderType(state.texture), state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
		pose.popPose();
		super.submit(state, pose, collector, camera);
	}
}
