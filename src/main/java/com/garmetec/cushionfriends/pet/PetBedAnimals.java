/*
 * Decides which tamed animals may use pet beds, adds a bed-seeking goal to cats and wolves with
 * each one's own resting pose, and tells whether the level's default clock reads night.
 */
package com.garmetec.cushionfriends.pet;

import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.level.Level;

public final class PetBedAnimals {
    private PetBedAnimals() {}

    public static boolean canUseBed(TamableAnimal pet) {
        return pet instanceof Cat || pet instanceof Wolf;
    }

    static boolean isNight(Level level) {
        if (!level.dimensionType().hasSkyLight() || level.dimensionType().defaultClock().isEmpty()) return false;
        // floorMod keeps negative clock times within 0..23999; for example, 36500 becomes 12500,
        // which counts as night.
        long time = Math.floorMod(level.getDefaultClockTime(), 24000L);
        return time >= 12000L && time < 23000L;
    }

    public static void addGoal(TamableAnimal pet, GoalSelector goals) {
        if (pet instanceof Cat cat) {
            PetBedGoal.addTo(goals, 11, pet, cat::setLying);
        } else if (pet instanceof Wolf) {
            PetBedGoal.addTo(goals, 8, pet, pet::setInSittingPose);
        }
    }
}
