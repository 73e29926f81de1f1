/*
 * Hooks cushion item use on a block: CushionInteractions.useOn runs before the vanilla method, and
 * a non-null result ends the call with that result.
 */
package com.garmetec.cushionfriends.mixin;

import com.garmetec.cushionfriends.cushion.CushionInteractions;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CushionItem;
import net.minecraft.world.item.context.UseOnContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CushionItem.class)
abstract class CushionItemMixin {

    @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
    private void placeMountedCushion(
            UseOnContext context, CallbackInfoReturnable<InteractionResult> callback) {
        InteractionResult result = CushionInteractions.useOn(context);

        // Null lets the vanilla useOn run as usual.
        if (result != null) {
            callback.setReturnValue(result);
        }
    }
}
