/*
 * Draws a mounted cushion in two steps: extraction copies its color texture, the mount parts for
 * its facing and its offset within its block into a render state, then submit draws the cushion
 * model once per part. Each part is moved to its bounds' centre relative to the entity, turned to
 * its facing, tipped upright or flat, and scaled to fill its bounds.
 */
package com.garmetec.cushionfriends.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.garmetec.cushionfriends.cushion.CushionMount;
import com.garmetec.cushionfriends.cushion.MountedCushion;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.object.cushion.CushionModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.CushionRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.phys.Vec3;

final class MountedCushionRenderer
    extends EntityRenderer<MountedCushion, MountedCushionRenderer.RenderState> {
  /**
   * One texture per dye color, built once so extraction is a map lookup.
   */
  private static final EnumMap<DyeColor, Identifier> TEXTURES = new EnumMap<>(DyeColor.class);

  static {
    for (DyeColor color : DyeColor.values()) {
      TEXTURES.put(color, Identifier.withDefaultNamespace(
          "textures/entity/cushion/" + color.getName() + "_cushion.png"));
    }
  }

  private final CushionModel model;

  MountedCushionRenderer(EntityRendererProvider.Context context) {
    super(context);
    this.model = new CushionModel(context.bakeLayer(ModelLayers.CUSHION));
  }

  @Override
  public RenderState createRenderState() { return new RenderState(); }

  @Override
  public void extractRenderState(MountedCushion cushion, RenderState state, float partialTick) {
    super.extractRenderState(cushion, state, partialTick);
    state.texture = TEXTURES.get(cushion.color());
    state.parts = cushion.mount().parts(cushion.getDirection());
    // Part bounds are relative to the block; keep the entity's offset inside that block.
    state.origin = cushion.position().subtract(Vec3.atLowerCornerOf(cushion.getPos()));
  }

  @Override
  public void submit(
      RenderState state,
      PoseStack pose,
      SubmitNodeCollector submitNodeCollector,
      CameraRenderState cameraRenderState) {
    for (var part : state.parts) {
      pose.pushPose();
      // Part bounds are block-relative while the pose starts at the entity, so subtracting the
      // origin reaches the part centre; a part centred at x 0.5 with the entity at x 0.5 in its
      // block gets no x shift.
      Vec3 offset = part.bounds().getCenter().subtract(state.origin);
      pose.translate(offset.x, offset.y, offset.z);
      pose.rotateDegrees(Axis.YP, 180.0F - part.facing().toYRot());
      // Upright parts turn 90 degrees about X to stand the model on edge; flat parts turn 180.
      pose.rotateDegrees(Axis.XP, part.upright() ? 90.0F : 180.0F);
      Vec3 modelScale = part.modelScale();
      if (state.parts.size() == 2) {
        // Two-part mounts stretch the model to cancel its inset so the parts meet.
        double inset = 0.000625;
        // With inset 0.000625, width and length grow by about 1.000625 and thickness by about
        // 1.0025.
        modelScale = modelScale.multiply(1.0 / (1.0 - inset), 0.25 / (0.25 - inset), 1.0 / (1.0 - inset));
      }
      pose.scale((float)modelScale.x, (float)modelScale.y, (float)modelScale.z);
      // Applied after scaling, so this shift is in model units: half of the quarter-block model
      // thickness.
      pose.translate(0.0, -0.125, 0.0);
      submitNodeCollector.submitModel(
          this.model,
          state,
          pose,
          this.model.renderType(state.texture),
          state.lightCoords,
          OverlayTexture.NO_OVERLAY,
          state.outlineColor);
      pose.popPose();
    }
    // The base submit still runs after the parts are drawn.
    super.submit(state, pose, submitNodeCollector, cameraRenderState);
  }

  static final class RenderState extends CushionRenderState {
    List<CushionMount.Part> parts = List.of();
    Vec3 origin = Vec3.ZERO;
  }
}
