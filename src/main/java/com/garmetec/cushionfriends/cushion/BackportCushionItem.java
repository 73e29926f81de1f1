/*
 * Places a cushion entity when the item is used on a block, choosing among three placements: a
 * mount on a furniture block, a wall mount on a solid side while the player sneaks, or a floor
 * cushion on a top face. The chosen mount, facing and center go to PlacedCushion.attach.
 * PlacedCushion.canPlace then decides whether the spot is supported and free. Only after that is
 * the entity spawned on the server, where the sound, placement event and item cost follow.
 */
package com.garmetec.cushionfriends.cushion;

import com.garmetec.cushionfriends.PortContent;
import com.garmetec.cushionfriends.furniture.FurnitureBlock;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5712;

public final class BackportCushionItem extends class_1792 {
    /**
     * The dye color written into every cushion this item places; attach stores it in the entity.
     */
    private final class_1767 color;

    public BackportCushionItem(class_1767 color, class_1792.class_1793 properties) {
        super(properties);
        this.color = color;
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1657 player = context.method_8036();
        class_1937 level = context.method_8045();
        class_2338 clicked = context.method_8037();
        class_2350 face = context.method_8038();
        class_2680 state = level.method_8320(clicked);
        class_1799 stack = context.method_8041();
        // null stands for a floor cushion; attach turns it into PlacedCushion.FLOOR.
        CushionMount mount = null;
        class_2350 facing = context.method_8042();
        // Floor default: the hit y plus HALF_HEIGHT puts the center half the 0.25 cushion height
        // above the clicked surface. For example, a hit at y 65.0 gives a center at 65.125 and a
        // box from 65.0 to 65.25.
        class_243 center = new class_243(
                clicked.method_10263() + 0.5,
                context.method_17698().field_1351 + PlacedCushion.HALF_HEIGHT,
                clicked.method_10260() + 0.5);

        if (state.method_26204() instanceof FurnitureBlock furniture) {
            // The first furniture mount that the block supports and that the hit lands in wins;
            // the facing then follows the block, not the player.
            for (CushionMount slot : CushionMount.FURNITURE) {
                if (furniture.supportsMount(state, slot) && furniture.matchesMountHit(state, slot, clicked, face, context.method_17698())) {
                    mount = slot;
                    facing = state.method_11654(FurnitureBlock.FACING);
                    center = slot.bounds(clicked, facing).method_1005();
                    break;
                }
            }
        } else if (face.method_10166().method_10179() && player != null && player.method_21823() && state.method_26206(level, clicked, face)) {
            // Wall mount: only on a horizontal side that the block reports as solid, while
            // sneaking. The cushion goes into the neighbouring block in front of that side, facing
            // out of it.
            mount = CushionMount.WALL;
            facing = face;
            center = mount.bounds(clicked.method_10093(face), facing).method_1005();
        }

        // Without a furniture or wall mount, only the top face allows a floor cushion; every other
        // face fails.
        if (mount == null && face != class_2350.field_11036) {
            return class_1269.field_5814;
        }

        // The block holding the center is checked for permission, loading and height range,
        // together with the clicked block.
        class_2338 placement = class_2338.method_49638(center);
        if (player == null || !PlacedCushion.canModify(level, player, clicked, placement) || !level.method_22340(placement) || level.method_31606(placement)) {
            return class_1269.field_5814;
        }

        // The entity is built and configured before the final checks, because canPlace reads the
        // bounds that attach sets.
        PlacedCushion cushion = new PlacedCushion(PortContent.CUSHION, level);
        cushion.attach(this.color, mount, facing, center, stack);

        if (!cushion.canPlace()) {
            return class_1269.field_5814;
        } else if (level instanceof class_3218 server) {
            if (!server.method_8649(cushion)) {
                return class_1269.field_5814;
            }

            server.method_8396(null, clicked, class_3417.field_15226, class_3419.field_15245, 0.85F, 1.0F);
            cushion.method_32875(class_5712.field_28738, player);
            // Creative players keep the item.
            if (!player.method_31549().field_7477) {
                stack.method_7934(1);
            }
        }

        return class_1269.field_5812;
    }
}
