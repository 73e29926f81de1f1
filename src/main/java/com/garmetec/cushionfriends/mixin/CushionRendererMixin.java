/*
 * Hooks the vanilla cushion renderer in two places, which run in this order for each frame. First,
 * at the tail of extractRenderState, the furniture fit carried by the render state is fitted to
 * the cushion entity. Then, in submit, right after the pose is pushed, that same fit is applied to
 * the pose stack, so its move and scale stay inside the pushed pose and never reach the caller's
 * pose. Both hooks reach the fit by casting the state to FurnitureCushionRenderState.Access, so
 * every CushionRenderState passed in must implement that interface or the cast throws.
 */
package com.garmetec.cushionfriends.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.garmetec.cushionfriends.client.FurnitureCushionRenderState;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.CushionRenderer;
import net.minecraft.client.renderer.entity.state.CushionRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.decoration.Cushion;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Abstract and package-private because a mixin class is merged into CushionRenderer and never
 * instantiated itself; the cushionfriends$ prefix keeps the merged injector names apart from the
 * target's own members.
 */
@Mixin(CushionRenderer.class)
abstract class CushionRendererMixin {

    /** Fits the state to the frame seat under the cushion once vanilla has extracted it. */
    @Inject(
            method =
                    "extractRenderState(Lnet/minecraft/world/entity/decoration/Cushion;Lnet/minecraft/client/renderer/entity/state/CushionRenderState;F)V",
            at = @At("TAIL"))
    private void cushionfriends$fitToFurniture(
            Cushion cushion, CushionRenderState state, float partialTick, CallbackInfo callback) {
        ((FurnitureCushionRenderState.Access) state).cushionfriends$furnitureFit().fit(cushion);
    }

    /** Moves and scales the freshly pushed pose, before vanilla turns the model and draws it. */
    @Inject(
            method =
                    "submit(Lnet/minecraft/client/renderer/entity/state/CushionRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V",
            at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;pushPose()V", shift = At.Shift.AFTER))
    private void cushionfriends$applyFurnitureFit(
            CushionRenderState state,
            PoseStack pose,
            SubmitNodeCollector collector,
            CameraRenderState camera,
            CallbackInfo callback) {
        ((FurnitureCushionRenderState.Access) state).cushionfriends$furnitureFit().apply(pose);
    }
}
