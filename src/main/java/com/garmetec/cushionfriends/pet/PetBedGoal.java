/*
 * Drives a tamed cat or wolf to walk to a nearby free pet bed, settle onto its rest surface and
 * hold a resting pose for a while. canUse scans around the pet and picks either a bed the pet
 * already stands over or the one a single multi-target path reaches, and start follows that path.
 * Each tick, tick snaps the pet onto the surface and canContinueToUse rechecks the bed. stop
 * clears the pose and schedules the next search, and the shared night flag shortens search delays
 * and shapes how long a rest lasts.
 */
package com.garmetec.cushionfriends.pet;

import com.garmetec.cushionfriends.furniture.PetBedBlock;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

final class PetBedGoal extends Goal {
    private static final int SEARCH_RANGE = 8;
    private static final int TRAVEL_TICKS = 200;

    private final TamableAnimal pet;
    private final Consumer<Boolean> restPose;

    /**
     * canUse skips scanning before this tick; arriveBy caps the walk at TRAVEL_TICKS and restUntil
     * ends a rest begun by day.
     */
    private long searchAfter;
    private boolean night;
    private boolean resting;
    private long arriveBy;
    private long restUntil;
    private BlockPos bed;
    private Vec3 surface;
    private Path path;

    private PetBedGoal(TamableAnimal pet, Consumer<Boolean> restPose) {
        this.pet = pet;
        this.restPose = restPose;
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP));
        night = PetBedAnimals.isNight(pet.level());
        delaySearch();
    }

    static void addTo(GoalSelector goals, int priority, TamableAnimal pet,
                      Consumer<Boolean> restPose) {
        // The goal is not added if the selector already holds any PetBedGoal, so repeated calls
        // leave one instance.
        if (goals.getAvailableGoals().stream()
                .anyMatch(goal -> goal.getGoal() instanceof PetBedGoal)) return;
        goals.addGoal(priority, new PetBedGoal(pet, restPose));
    }

    private boolean canRest() {
        return pet.isTame() && !pet.isOrderedToSit() && !pet.isLeashed()
                && !pet.isPassenger() && !pet.isInWater() && !pet.isInLava()
                && pet.getTarget() == null;
    }

    /**
     * Night delays fall in 30..79 ticks, day delays in 200..499.
     */
    private void delaySearch() {
        int delay = night ? 30 + pet.getRandom().nextInt(50)
                : 200 + pet.getRandom().nextInt(300);
        searchAfter = pet.level().getGameTime() + delay;
    }

    @Override
    public boolean canUse() {
        long time = pet.level().getGameTime();
        boolean nightNow = PetBedAnimals.isNight(pet.level());
        if (nightNow != night) {
            night = nightNow;
            // When night begins, the next search comes within 0..29 ticks; when day begins, a
            // fresh day delay is drawn.
            if (night) searchAfter = time + pet.getRandom().nextInt(30);
            else delaySearch();
        }
        if (time < searchAfter || !canRest()) return false;

        // The next search is scheduled before scanning, so a scan that finds nothing waits a full
        // delay.
        delaySearch();
        Level level = pet.level();
        BlockPos origin = pet.blockPosition();
        List<BlockPos> nearbyBeds = new ArrayList<>();
        // Scans a 17 by 3 by 17 block box around the pet, in loaded chunks only, then orders the
        // beds nearest first.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-SEARCH_RANGE, -1, -SEARCH_RANGE),
                origin.offset(SEARCH_RANGE, 1, SEARCH_RANGE))) {
            if (level.hasChunkAt(pos)
                    && level.getBlockState(pos).getBlock() instanceof PetBedBlock)
                nearbyBeds.add(pos.immutable());
        }
        nearbyBeds.sort(Comparator.comparingDouble(pos -> pet.distanceToSqr(Vec3.atCenterOf(pos))));

        Map<BlockPos, Vec3> availableBeds = new HashMap<>();
        for (BlockPos candidate : nearbyBeds) {
            Vec3 spot = availableSurface(candidate);
            if (spot == null) continue;
            // A free bed the pet already stands over is taken at once with no path; the others
            // become path targets.
            if (overBed(spot)) {
                bed = candidate;
                surface = spot;
                path = null;
                return true;
            }
            availableBeds.put(candidate, spot);
        }
        if (availableBeds.isEmpty()) return false;

        Map<BlockPos, BlockPos> targets = new HashMap<>();
        // Both a bed and the block above it map back to that bed; putIfAbsent keeps a bed's own
        // entry when it also sits above another bed.
        availableBeds.keySet().forEach(position -> targets.put(position, position));
        availableBeds.keySet().forEach(position -> targets.putIfAbsent(position.above(), position));
        Path route = pet.getNavigation().createPath(targets.keySet(), 0);
        if (route == null || !route.canReach()) return false;
        bed = targets.get(route.getTarget());
        if (bed == null) return false;
        surface = availableBeds.get(bed);
        path = route;
        return true;
    }

    private Vec3 availableSurface(BlockPos pos) {
        Level level = pet.level();
        if (!level.hasChunkAt(pos)
                || !(level.getBlockState(pos).getBlock() instanceof PetBedBlock frame)) return null;
        // The spot is the block's horizontal center at the height the bed reports; the pet's box
        // moved there must lie inside the world border, hit no blocks and overlap no other living
        // non-spectator.
        Vec3 spot = new Vec3(pos.getX() + 0.5, frame.restHeight(level, pos), pos.getZ() + 0.5);
        AABB standingRoom = pet.getBoundingBox().move(spot.subtract(pet.position()));
        if (!level.getWorldBorder().isWithinBounds(standingRoom)
                || !level.noCollision(pet, standingRoom)
                || !level.getEntitiesOfClass(LivingEntity.class, standingRoom,
                entity -> entity != pet && entity.isAlive()
                        && !entity.isSpectator()).isEmpty()) return null;
        return spot;
    }

    private boolean overBed(Vec3 spot) {
        // For example, a pet at y 65.4 is over a spot at y 64.0, since 63.5 ≤ 65.4 ≤ 65.5.
        return Math.abs(pet.getX() - spot.x) <= 0.45
                && Math.abs(pet.getZ() - spot.z) <= 0.45
                && pet.getY() >= spot.y - 0.5
                && pet.getY() <= spot.y + 1.5;
    }

    @Override
    public void start() {
        arriveBy = pet.level().getGameTime() + TRAVEL_TICKS;
        // A null path means the pet was already over the bed, so no navigation starts.
        if (path != null) pet.getNavigation().moveTo(path, 0.85);
        path = null;
    }

    @Override
    public boolean canContinueToUse() {
        if (!canRest()) return false;
        // Rechecked every tick, so a block change or an entity stepping onto the bed ends the
        // goal.
        surface = availableSurface(bed);
        if (surface == null) return false;
        long time = pet.level().getGameTime();
        if (resting) {
            boolean nightNow = PetBedAnimals.isNight(pet.level());
            // A rest begun at night ends at daybreak; one begun by day ends at restUntil, or at
            // daybreak if night falls in between. The pet must also stay within 0.25 blocks of the
            // surface.
            boolean timeToRest = nightNow || !night && time < restUntil;
            night = nightNow;
            return timeToRest && pet.distanceToSqr(surface) < 0.0625;
        }
        // The walk continues until arriveBy, and it does not end once the pet is over the bed even
        // if navigation is done.
        return time < arriveBy && (overBed(surface) || !pet.getNavigation().isDone());
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        if (resting || !canRest()) return;
        if (!overBed(surface)) return;
        Vec3 spot = availableSurface(bed);
        if (spot == null || !overBed(spot)) return;
        pet.getNavigation().stop();
        // More than half a block above the spot, only horizontal motion is cancelled so the pet
        // drops down; otherwise it is placed on the spot and posed, and a rest of 120..279 ticks
        // begins.
        if (pet.getY() > spot.y + 0.5) {
            pet.setDeltaMovement(0.0, pet.getDeltaMovement().y, 0.0);
        } else {
            pet.setDeltaMovement(Vec3.ZERO);
            pet.setPos(spot.x, spot.y, spot.z);
            restPose.accept(true);
            resting = true;
            // The rest goes by the time of day at which it begins, not at which the search began.
            night = PetBedAnimals.isNight(pet.level());
            restUntil = pet.level().getGameTime() + 120L + pet.getRandom().nextInt(160);
        }
        pet.getMoveControl().setWantedPosition(pet.getX(), pet.getY(), pet.getZ(), 0.0);
    }

    @Override
    public void stop() {
        if (resting) {
            restPose.accept(false);
            resting = false;
        }
        pet.getNavigation().stop();
        bed = null;
        surface = null;
        delaySearch();
    }
}
