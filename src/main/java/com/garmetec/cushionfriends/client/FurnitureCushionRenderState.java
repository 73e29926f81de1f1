package com.garmetec.cushionfriends.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.garmetec.cushionfriends.furniture.FurnitureBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.decoration.Cushion;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Client renderer state that maps the fixed cushion model into actual furniture bounds. */
public final class FurnitureCushionRenderState {
  /** Inset of the cushion model on each side. */
  static final double MODEL_INSET = 0.0003125;

  private @Nullable Vec3 offset;
  private @Nullable Vec3 scale;

  public void fit(Cushion cushion) {
    // Probe 0.01 below the cushion so one resting exactly on a block top resolves to that block,
    // not the one it occupies.
    BlockPos support = BlockPos.containing(
        cushion.getX(),
        cushion.getY() - 0.01,
        cushion.getZ()
    );
    AABB cushionBounds = FurnitureBlock.cushionRenderBounds(
        cushion.level(),
        support,
        cushion.getY()
    );
    // Only offset is cleared; apply checks offset alone, so any leftover scale is never used.
    if (cushionBounds == null) {
      this.offset = null;
      return;
    }

    // The model spans its nominal size minus MODEL_INSET on each side, so divide by that size.
    this.scale = new Vec3(
        cushionBounds.getXsize() / 0.999375,
        cushionBounds.getYsize() / 0.249375,
        cushionBounds.getZsize() / 0.999375
    );

    Vec3 center = cushionBounds.getCenter();
    // X and Z centre the model; Y drops it by the scaled inset so the model's lower face lands on
    // minY.
    this.offset = new Vec3(
        center.x - cushion.getX(),
        cushionBounds.minY - cushion.getY() - MODEL_INSET * this.scale.y,
        center.z - cushion.getZ()
    );
  }

  public void apply(PoseStack pose) {
    if (this.offset == null) {
      return;
    }
    pose.translate(this.offset.x, this.offset.y, this.offset.z);
    pose.scale((float)this.scale.x, (float)this.scale.y, (float)this.scale.z);
  }

  public interface Access {
    FurnitureCushionRenderState cushionfriends$furnitureFit();
  }
}
