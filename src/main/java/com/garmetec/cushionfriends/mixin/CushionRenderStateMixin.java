/*
 * Gives every cushion render state its own FurnitureCushionRenderState, reachable by casting the
 * render state to FurnitureCushionRenderState.Access.
 */
package com.garmetec.cushionfriends.mixin;

import com.garmetec.cushionfriends.client.FurnitureCushionRenderState;

import net.minecraft.client.renderer.entity.state.CushionRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(CushionRenderState.class)
abstract class CushionRenderStateMixin implements FurnitureCushionRenderState.Access {

    /**
     * Created with each render state, so values never cross between render states.
     */
    @Unique
    private final FurnitureCushionRenderState cushionfriends$fit = new FurnitureCushionRenderState();

    @Override
    public FurnitureCushionRenderState cushionfriends$furnitureFit() {
        return cushionfriends$fit;
    }
}
