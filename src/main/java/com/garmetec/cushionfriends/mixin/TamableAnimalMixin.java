/*
 * Gives tame animals a pet bed goal once each TamableAnimal constructor finishes, but only in
 * server levels.
 */
package com.garmetec.cushionfriends.mixin;

import com.garmetec.cushionfriends.pet.PetBedAnimals;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TamableAnimal.class)
abstract class TamableAnimalMixin extends Animal {

    /**
     * Required only because the mixin extends Animal to reach goalSelector.
     */
    protected TamableAnimalMixin(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /* Server side only: adds the pet bed goal once construction has finished. */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void addPetBedGoal(CallbackInfo callback) {
        // Client copies get no goal, so goal selection runs only on the server.
        if (this.level() instanceof ServerLevel) {
            PetBedAnimals.addGoal((TamableAnimal) (Object) this, this.goalSelector);
        }
    }
}
