/*
 * Draws a placed cushion as one or more posed segments from CushionPose. Each segment uses the
 * mod's cuboid model with the cushion's entity texture when the loaded resources have it.
 * Horizontal mounts without that texture use the wool block texture instead. Otherwise the
 * cushion's item stack is drawn.
 */
package com.garmetec.cushionfriends.client;

import com.garmetec.cushionfriends.PortGame;
import com.garmetec.cushionfriends.cushion.PlacedCushion;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_630;
import net.minecraft.class_811;
import net.minecraft.class_897;
import net.minecraft.class_918;

public final class BackportCushionRenderer extends class_897<PlacedCushion> {
    private final class_918 items;
    private final class_630 model = CushionArt.bakeModel();

    public BackportCushionRenderer(class_5617.class_5618 context) {
        super(context);
        this.items = context.method_32168();
    }

    @Override
    public void method_3936(PlacedCushion cushion, float yaw, float partialTicks, class_4587 pose,
                            class_4597 buffers, int light) {
        class_2960 texture = this.method_3931(cushion);
        // The lookup goes through the client's resource manager, so the result depends on which
        // packs are active, including the imported art pack when there is one.
        boolean custom = class_310.method_1551().method_1478().method_14486(texture).isPresent();
        // Without the entity texture, horizontal cushions fall back to the wool block texture
        if (!custom && cushion.mount().isHorizontal()) {
            texture = class_2960.method_12829(CushionArt.woolTexture(cushion.color()));
            custom = true;
        }
        for (CushionPose segment : CushionPose.forCushion(cushion)) {
            // Each segment gets its own push and pop, so one segment's transform never leaks into
            // the next segment or into the base render call.
            pose.method_22903();
            segment.apply(pose, custom);
            if (custom) {
                model.method_22698(pose, buffers.getBuffer(class_1921.method_23578(texture)),
                        light, class_4608.field_21444);
            } else {
                items.method_23178(cushion.method_31480(), class_811.field_4319, light,
                        class_4608.field_21444, pose, buffers, cushion.method_37908(), cushion.method_5628());
            }
            pose.method_22909();
        }
        // Runs after the segments, on the pose as it was on entry.
        super.method_3936(cushion, yaw, partialTicks, pose, buffers, light);
    }

    @Override
    public class_2960 method_3931(PlacedCushion cushion) {
        return PortGame.id(CushionArt.entityTexture(cushion.color()));
    }
}
