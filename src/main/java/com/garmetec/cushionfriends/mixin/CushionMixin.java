/*
 * Adds a saved item stack to cushion entities and mounted-seat retrieval. The stack is read after
 * the vanilla load and written after the vanilla save. When present, it replaces the data of the
 * stack the cushion gives back. Interaction is offered to CushionInteractions first, which
 * receives that same stack getter.
 */
package com.garmetec.cushionfriends.mixin;

import com.garmetec.cushionfriends.cushion.CushionInteractions;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.decoration.Cushion;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Cushion.class)
abstract class CushionMixin {

    /** Item stack carried over from an upgraded save; empty when there is none. */
    @Unique
    private ItemStack cushionfriends$migratedItem = ItemStack.EMPTY;

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void cushionfriends$loadMigratedItem(ValueInput input, CallbackInfo callback) {
        // A missing key resets the field to empty, so a cushion without a stored stack keeps none.
        cushionfriends$migratedItem =
                input.read("cushion_item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void cushionfriends$saveMigratedItem(ValueOutput output, CallbackInfo callback) {
        // An empty stack writes no key, so such saves look the same as vanilla ones.
        if (!cushionfriends$migratedItem.isEmpty()) {
            output.store("cushion_item", ItemStack.CODEC, cushionfriends$migratedItem);
        }
    }

    /**
     * Returns the migrated stack's data on the vanilla item, keeping the vanilla stack's custom
     * name.
     */
    @Inject(method = "getCushionItemStackWithData", at = @At("RETURN"), cancellable = true)
    private void cushionfriends$restoreMigratedItem(CallbackInfoReturnable<ItemStack> callback) {
        if (!cushionfriends$migratedItem.isEmpty()) {
            ItemStack vanilla = callback.getReturnValue();
            // The copy keeps the migrated stack's data but takes the vanilla item with a count of
            // 1.
            ItemStack restored = cushionfriends$migratedItem.transmuteCopy(vanilla.getItem(), 1);
            restored.set(DataComponents.CUSTOM_NAME, vanilla.get(DataComponents.CUSTOM_NAME));
            callback.setReturnValue(restored);
        }
    }

    /**
     * Lets interact hand over the vanilla getter; since the RETURN injection applies to it, that
     * getter also yields the restored stack.
     */
    @Shadow
    private ItemStack getCushionItemStackWithData() {
        throw new AssertionError();
    }

    @Inject(method = "interact", at = @At("HEAD"), cancellable = true)
    private void retrieveFurnitureSeat(
            Player player,
            InteractionHand hand,
            Vec3 location,
            CallbackInfoReturnable<InteractionResult> callback) {
        InteractionResult result =
                CushionInteractions.retrieveSeat(
                        (Cushion) (Object) this, player, hand, this::getCushionItemStackWithData);

        // Null falls through to the vanilla interaction.
        if (result != null) {
            callback.setReturnValue(result);
        }
    }
}
