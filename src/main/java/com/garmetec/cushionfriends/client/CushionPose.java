/*
 * Computes where and how each cushion segment is drawn, relative to the entity's render origin. A
 * floor cushion gets one segment, sized to bounds that the supporting furniture reports, or else
 * to the entity box trimmed around overlapping rails. A mounted cushion uses the parts of its
 * mount: two for horizontal mounts and one otherwise. apply then turns a pose into translation,
 * rotation and scale on the matrix stack.
 */
package com.garmetec.cushionfriends.client;

import com.garmetec.cushionfriends.cushion.CushionMount;
import com.garmetec.cushionfriends.cushion.PlacedCushion;
import com.garmetec.cushionfriends.furniture.FurnitureBlock;

import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

record CushionPose(class_243 offset, class_243 scale, class_2350 facing, boolean upright) {
    /**
     * Boxes are shrunk by this much on every side, so a box 1.0 wide becomes 1 - 2/512 wide.
     */
    private static final double INSET = 1.0d / 512.0d;

    static List<CushionPose> forCushion(PlacedCushion cushion) {
        CushionMount mount = cushion.mount();
        class_238 entityBounds = cushion.method_5829();
        if (cushion.isFloorCushion()) {
            class_238 renderBounds = FurnitureBlock.cushionRenderBounds(cushion.method_37908(), cushion.supportPos(),
                    entityBounds.field_1322);
            CushionMount.Part part = new CushionMount.Part(renderBounds == null
                    ? fitSeat(cushion, entityBounds).method_1011(INSET) : renderBounds, cushion.facing(), false);
            return List.of(poseAt(part, cushion.method_19538()));
        }
        // Mount parts are given relative to the block position, so subtracting the block position
        // turns the entity position into a block-local origin, which poseAt subtracts from each
        // part center.
        class_243 origin = cushion.method_19538().method_1020(class_243.method_24954(cushion.method_24515()));
        List<CushionMount.Part> parts = mount.parts(cushion.facing());
        CushionMount.Part first = parts.get(0);
        // Horizontal mounts need at least two parts, and they are drawn without the inset.
        if (mount.isHorizontal()) return List.of(poseAt(first, origin), poseAt(parts.get(1), origin));
        CushionMount.Part inset = new CushionMount.Part(first.bounds().method_1011(INSET),
                first.facing(), first.upright());
        return List.of(poseAt(inset, origin));
    }

    private static CushionPose poseAt(CushionMount.Part part, class_243 origin) {
        // The offset is the box center minus the origin, because the renderer's matrix starts at
        // the entity position.
        return new CushionPose(part.bounds().method_1005().method_1020(origin), part.modelScale(),
                part.facing(), part.upright());
    }

    // Shrinks the seat so it does not overlap the furniture's collision parts
    private static class_238 fitSeat(PlacedCushion cushion, class_238 seat) {
        class_2338 support = cushion.supportPos();
        class_1937 level = cushion.method_37908();
        class_2680 supportState = level.method_8320(support);
        if (supportState.method_26204() instanceof FurnitureBlock frame
                && frame.isSeatHeight(seat.field_1322 - support.method_10264())) {
            for (class_238 rail : supportState.method_26218(level, support).method_1090()) {
                class_238 blocker = rail.method_996(support);
                // The test uses the shrunk seat, so rails that only touch the seat's faces don't
                // trim it. Each overlapping rail trims the result left by the previous one.
                if (!blocker.method_994(seat.method_1011(INSET))) continue;
                seat = fitAroundRail(seat, blocker);
            }
        }
        return seat;
    }

    private static class_238 fitAroundRail(class_238 seat, class_238 blocker) {
        double west = blocker.field_1323 - seat.field_1323;
        double east = seat.field_1320 - blocker.field_1320;
        double north = blocker.field_1321 - seat.field_1321;
        double south = seat.field_1324 - blocker.field_1324;
        double width = seat.method_17939();
        double depth = seat.method_17941();
        double bestWidth = Math.max(west, east);
        double bestDepth = Math.max(north, south);
        // Keeps the side whose leftover strip has more area, provided that strip is wider than
        // 1/256. For example, a 1 by 1 seat with a rail covering x from 0.875 to 1 gives west
        // 0.875, east 0, and north and south 0, so the seat now ends at x 0.875.
        if (bestWidth > 1.0d / 256.0d && bestWidth * depth > bestDepth * width) {
            return west >= east ? seat.method_35577(blocker.field_1323)
                    : seat.method_35574(blocker.field_1320);
        }
        if (bestDepth > 1.0d / 256.0d) {
            return north >= south ? seat.method_35579(blocker.field_1321)
                    : seat.method_35576(blocker.field_1324);
        }
        return seat;
    }

    void apply(class_4587 pose, boolean entityModel) {
        pose.method_22904(offset.field_1352, offset.field_1351, offset.field_1350);
        // Translation comes first so the rotations pivot around the segment center, and scale
        // comes last so it acts along the rotated model axes.
        pose.method_22907(class_7833.field_40716.rotationDegrees(180.0f - facing.method_10144()));
        if (entityModel) {
            // The cuboid model is always turned about X, by half a turn when lying flat or a
            // quarter turn when upright. The item fallback turns only upright segments, and in the
            // opposite direction.
            pose.method_22907(class_7833.field_40714.rotationDegrees(upright ? 90.0f : 180.0f));
        } else if (upright) {
            pose.method_22907(class_7833.field_40714.rotationDegrees(-90.0f));
        }
        pose.method_22905((float) scale.field_1352, (float) scale.field_1351, (float) scale.field_1350);
    }
}
