/*
 * Implements the placed cushion entity, whose color, mount and facing live in three tracked
 * integers. Every change to position, mount or facing rebuilds the bounding box from them.
 * supportPos and supported define which block holds the cushion. canPlace combines that with world
 * border, block overlap and cushion conflict checks before spawning, and tick repeats the support
 * and overlap checks, breaking the cushion and dropping its item once they fail. Floor cushions
 * can be ridden by one player. Sneaking with an empty hand picks up mounted cushions and floor
 * cushions resting on furniture, and damage from a permitted player or any other source breaks the
 * cushion.
 */
package com.garmetec.cushionfriends.cushion;

import com.garmetec.cushionfriends.PortContent;
import com.garmetec.cushionfriends.furniture.FurnitureBlock;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2415;
import net.minecraft.class_243;
import net.minecraft.class_247;
import net.minecraft.class_2470;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_4050;

public final class PlacedCushion extends CushionEntityBase {
    /**
     * Mount value for floor cushions, which have no CushionMount; all other values are mount ids.
     */
    static final int FLOOR = -1;
    static final double HALF_HEIGHT = 0.125;
    static final class_2940<Integer> COLOR = class_2945.method_12791(PlacedCushion.class, class_2943.field_13327);
    static final class_2940<Integer> MOUNT = class_2945.method_12791(PlacedCushion.class, class_2943.field_13327);
    static final class_2940<Integer> FACING = class_2945.method_12791(PlacedCushion.class, class_2943.field_13327);
    /**
     * Tolerance for comparing surfaces and heights, and the margin by which boxes are grown before
     * overlap checks.
     */
    private static final double EPSILON = 0.001;

    public PlacedCushion(class_1299<? extends PlacedCushion> type, class_1937 level) {
        super(type, level);
        // The cushion stays where it was placed instead of falling; tick checks its support
        // instead.
        this.method_5875(true);
        this.field_5960 = true;
    }

    void attach(class_1767 color, CushionMount mount, class_2350 facing, class_243 position,
            class_1799 stack) {
        this.method_5841().method_12778(COLOR, color.method_7789());
        // A null mount means a floor cushion.
        this.method_5841().method_12778(MOUNT, mount == null ? FLOOR : mount.id());
        this.method_5841().method_12778(FACING, facing.method_10161());
        this.method_33574(position);
        // Keeps a one-item copy, so placing from a larger stack still records a single cushion.
        this.cushionItem = stack.method_46651(1);
        this.copyItemName(stack);
    }

    public boolean isFloorCushion() {
        return this.method_5841().method_12789(MOUNT) == FLOOR;
    }

    public CushionMount mount() {
        return CushionMount.byId(this.method_5841().method_12789(MOUNT));
    }

    public class_2350 facing() {
        return class_2350.method_10139(this.method_5841().method_12789(FACING));
    }

    public class_1767 color() {
        return class_1767.method_7791(this.method_5841().method_12789(COLOR));
    }

    @Override
    public void method_5814(double x, double y, double z) {
        super.method_5814(x, y, z);
        // The tracker can still be absent while the base constructor positions the entity, and the
        // bounds need the tracked mount and facing.
        if (this.method_5841() != null) {
            this.updateCushionBounds();
        }
    }

    @Override
    public void method_5674(class_2940<?> key) {
        super.method_5674(key);
        // Color does not affect the shape, so only these two keys rebuild it.
        if (key.equals(MOUNT) || key.equals(FACING)) {
            this.updateCushionBounds();
        }
    }

    private void updateCushionBounds() {
        if (this.isFloorCushion()) {
            // The floor box is centered on the position, 1 wide and 0.25 tall, so it spans
            // position y plus or minus HALF_HEIGHT.
            this.method_5857(class_238.method_30048(this.method_19538(), 1.0, 0.25, 1.0));
        } else {
            // Mounted boxes come from the mount, using the block the position lies in.
            this.method_5857(this.mount().bounds(this.method_24515(), this.facing()));
        }
    }

    public class_2338 supportPos() {
        if (this.isFloorCushion()) {
            // Block just below the bottom face: a center at 65.125, minus 0.125 and EPSILON, gives
            // 64.999, so block 64. EPSILON moves a bottom lying exactly on a block boundary into
            // the block underneath.
            return class_2338.method_49637(this.method_23317(), this.method_23318() - HALF_HEIGHT - EPSILON, this.method_23321());
        }
        // Wall cushions sit in front of their block, so the support is one block back against the
        // facing; furniture mounts share the block of their furniture.
        return this.mount() == CushionMount.WALL ? this.method_24515().method_10093(this.facing().method_10153()) : this.method_24515();
    }

    /**
     * True when a floor cushion rests on support with its bottom seatHeight above the block's
     * base. For example, seatHeight 0.5 on block y 64 matches a box bottom at 64.5, within
     * EPSILON.
     */
    public static boolean hasSeatAt(class_1937 level, class_2338 support, double seatHeight) {
        return !level.method_8390(PlacedCushion.class, new class_238(support), cushion ->
                cushion.isFloorCushion() && cushion.supportPos().equals(support)
                        && Math.abs(cushion.method_5829().field_1322 - support.method_10264() - seatHeight) < EPSILON
        ).isEmpty();
    }

    private boolean supported(class_2338 support) {
        class_2680 state = this.method_37908().method_8320(support);
        if (this.isFloorCushion()) {
            // The block below is also tried, for shapes that reach above their own block. A shape
            // topping out at 1.5 in block 64 holds a bottom at 65.5, whose supportPos is block 65.
            return this.floorSupportAt(support) || this.floorSupportAt(support.method_10074());
        } else if (this.mount() == CushionMount.WALL) {
            // Furniture blocks never hold wall cushions, and the side toward the cushion must be
            // solid.
            return !(state.method_26204() instanceof FurnitureBlock) && state.method_26206(this.method_37908(), support, this.facing());
        } else {
            // The furniture must still face the stored direction and accept the mount, so turning
            // the block or changing its state breaks the cushion.
            return state.method_26204() instanceof FurnitureBlock furniture
                    && state.method_11654(FurnitureBlock.FACING) == this.facing()
                    && furniture.supportsMount(state, this.mount());
        }
    }

    private boolean floorSupportAt(class_2338 pos) {
        class_265 shape = this.method_37908().method_8320(pos).method_26218(this.method_37908(), pos);
        // Bottom of the cushion relative to pos, compared with the tops of the shape's boxes.
        double surface = this.method_23318() - HALF_HEIGHT - pos.method_10264();
        // Footprint grown by EPSILON and moved into the same block-relative frame; a box counts
        // only if its top matches the surface and it strictly overlaps the footprint in both X and
        // Z.
        class_238 footprint = this.method_5829().method_1011(EPSILON)
                .method_989(-pos.method_10263(), -pos.method_10264(), -pos.method_10260());
        for (class_238 box : shape.method_1090()) {
            if (Math.abs(box.field_1325 - surface) < EPSILON && box.field_1320 > footprint.field_1323 && box.field_1323 < footprint.field_1320
                    && box.field_1324 > footprint.field_1321 && box.field_1321 < footprint.field_1324) {
                return true;
            }
        }
        return false;
    }

    boolean canPlace() {
        // Grown by EPSILON so that touching surfaces and neighbours are caught by the checks.
        class_238 box = this.method_5829().method_1011(EPSILON);
        return this.supported(this.supportPos()) && this.method_37908().method_8621().method_11966(box)
                && this.clearOfBlocks(box)
                && this.method_37908().method_8390(PlacedCushion.class, box, this::conflictsWith).isEmpty();
    }

    /**
     * Floor against mounted conflicts only when the mount is horizontal and the two rest on
     * different blocks, while two floor cushions in range always conflict. Two wall cushions with
     * different facings never conflict. Other mounted pairs conflict unless they share both a
     * support block and a frame.
     */
    private boolean conflictsWith(PlacedCushion other) {
        if (this.isFloorCushion() != other.isFloorCushion()) {
            return (this.isFloorCushion() ? other : this).mount().isHorizontal()
                    && !this.supportPos().equals(other.supportPos());
        } else if (this.isFloorCushion()) {
            return true;
        }
        return (this.mount() != CushionMount.WALL || other.mount() != CushionMount.WALL || this.facing() == other.facing())
                && (!this.supportPos().equals(other.supportPos()) || !this.mount().sharesFrameWith(other.mount()));
    }

    private boolean clearOfBlocks(class_238 box) {
        if (!this.isFloorCushion()) {
            // Mounted cushions fail on any block collision with any of their parts, each moved to
            // the cushion's block and grown by EPSILON.
            for (CushionMount.Part part : this.mount().parts(this.facing())) {
                if (this.method_37908().method_20812(this, part.bounds().method_996(this.method_24515()).method_1011(EPSILON)).iterator().hasNext()) {
                    return false;
                }
            }
            return true;
        }

        // Floor cushions fail only when the colliders together cover the whole grown box. Partial
        // overlap, such as the EPSILON slice reaching into the support below, is allowed.
        class_265 uncovered = class_259.method_1078(box);
        for (class_265 collider : this.method_37908().method_20812(this, box)) {
            uncovered = class_259.method_1082(uncovered, collider, class_247.field_16886);
            // Stops as soon as nothing is left uncovered.
            if (uncovered.method_1110()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Only the server checks, and never for a cushion that has been removed.
        if (!(this.method_37908() instanceof class_3218 server) || this.method_31481()) {
            return;
        }

        class_2338 support = this.supportPos();
        // Spread the periodic collision check across entities by offsetting with the entity id
        boolean checkCollision = (this.field_6012 + this.method_5628()) % 20 == 0;
        // Skipped while the support block's chunk is not loaded. Mounted cushions check support
        // every tick and overlap every 20th tick; floor cushions check both only on the 20th tick.
        // For example, id 7 checks when its age is 13, 33 or 53.
        if (server.method_22340(support) && (!this.isFloorCushion() || checkCollision)
                && (!this.supported(support) || checkCollision && !this.clearOfBlocks(this.method_5829().method_1011(EPSILON)))) {
            this.discardAndDrop(server, false);
        }
    }

    @Override
    protected class_1269 useCushion(class_1657 player, class_1268 hand) {
        // Sneaking picks the cushion up, but passes when it is ridden, when the hand holds
        // something, or for a floor cushion not resting on furniture.
        if (player.method_21823()) {
            if (this.method_5782() || !player.method_5998(hand).method_7960()
                    || this.isFloorCushion() && !(this.method_37908().method_8320(this.supportPos()).method_26204() instanceof FurnitureBlock)) {
                return class_1269.field_5811;
            } else if (this.method_31481() || !canModify(this.method_37908(), player, this.supportPos(), this.method_24515())) {
                return class_1269.field_5814;
            } else if (this.method_37908() instanceof class_3218) {
                this.method_5783(class_3417.field_14983, 1.0F, 1.0F);
                this.method_31472();
                if (!player.method_31549().field_7477) {
                    // Creative pick-up gives nothing; otherwise the stack goes into the inventory
                    // or, when it does not fit, is dropped.
                    class_1799 returned = this.method_31480();
                    if (!player.method_7270(returned) && !returned.method_7960()) {
                        player.method_7328(returned, false);
                    }
                }
            }
            return class_1269.field_5812;
        } else if (player.method_7325() || !this.isFloorCushion() || this.method_5782()) {
            return class_1269.field_5811;
        }

        // Both sides report success, but only the server starts the ride and plays the sound once
        // riding begins.
        if (this.method_37908() instanceof class_3218 && player.method_5804(this)) {
            this.method_5783(class_3417.field_15181, 0.75F, 1.0F);
        }
        return class_1269.field_5812;
    }

    /**
     * Needs the player's general ability to modify blocks plus permission at both positions.
     */
    static boolean canModify(class_1937 level, class_1657 player, class_2338 support, class_2338 cushion) {
        return player.method_7294() && level.method_8505(player, support) && level.method_8505(player, cushion);
    }

    @Override
    protected boolean damageCushion(class_1282 source) {
        if (this.method_31481()) {
            return false;
        }

        boolean creative = false;
        // Non-player sources skip the permission check and always break the cushion; a creative
        // player breaks it without a drop.
        if (source.method_5529() instanceof class_1657 player) {
            if (!canModify(this.method_37908(), player, this.supportPos(), this.method_24515())) {
                return false;
            }
            creative = player.method_31549().field_7477;
        }

        if (this.method_37908() instanceof class_3218 server) {
            this.discardAndDrop(server, creative);
        }
        return true;
    }

    private void discardAndDrop(class_3218 server, boolean creative) {
        this.method_5783(class_3417.field_14983, 1.0F, 1.0F);
        this.method_31472();
        // The drop also depends on the game rule read in entityDrops.
        if (!creative && this.entityDrops(server)) {
            class_1542 drop = new class_1542(server, this.method_23317(), this.method_23318(), this.method_23321(), this.method_31480());
            // Gives the dropped item the usual pickup delay.
            drop.method_6988();
            server.method_8649(drop);
        }
    }

    @Override
    public boolean method_5863() {
        return !this.method_31481();
    }

    @Override
    protected boolean method_5818(class_1297 entity) {
        // Only floor cushions take a rider, only a player, and only one at a time.
        return this.isFloorCushion() && entity instanceof class_1657 && !this.method_5782();
    }

    @Override
    public class_243 method_24829(class_1309 living) {
        // Starts from the block at the top of the cushion box.
        class_2338 current = class_2338.method_49637(this.method_23317(), this.method_5829().field_1325, this.method_23321());
        class_2350 facing = this.facing();
        // Tries the facing first, then the two sides, then behind.
        class_2350[] sides = {facing, facing.method_10170(), facing.method_10160(), facing.method_10153()};
        for (class_2350 side : sides) {
            class_2338 target = current.method_10093(side);
            // Each side also tries the block below, for stepping down.
            for (class_2338 dismount : new class_2338[]{target, target.method_10074()}) {
                if (!this.method_37908().method_22340(dismount)) {
                    continue;
                }
                double floor = this.method_37908().method_30347(dismount);
                // Skips spots with no usable floor height, or one outside the range from -1 up to
                // but not including 1.
                if (!Double.isFinite(floor) || floor >= 1.0 || floor < -1.0) {
                    continue;
                }
                class_243 exit = class_243.method_24955(dismount).method_1031(0.0, floor, 0.0);
                // The first pose whose box fits inside the world border without collisions is
                // applied and returned.
                for (class_4050 pose : living.method_24831()) {
                    class_238 pass = living.method_18377(pose).method_30757(exit);
                    if (this.method_37908().method_8621().method_11966(pass) && this.method_37908().method_8587(living, pass)) {
                        living.method_18380(pose);
                        return exit;
                    }
                }
            }
        }
        // With no free spot on any side, the default dismount position is used.
        return super.method_24829(living);
    }

    @Override
    public class_1799 method_31480() {
        class_1799 colorItem = PortContent.cushion(this.color());
        // The stored stack is reused only when it is still the item for the cushion's color;
        // otherwise a fresh colored stack is given. In both cases the entity's custom name is
        // copied onto the stack.
        return this.copyNameToStack(this.cushionItem.method_31574(colorItem.method_7909())
                ? this.cushionItem.method_46651(1)
                : colorItem);
    }

    @Override
    public float method_5832(class_2470 rotation) {
        // Stores the rotated facing and returns its yaw.
        class_2350 rotated = rotation.method_10503(this.facing());
        this.method_5841().method_12778(FACING, rotated.method_10161());
        return rotated.method_10144();
    }

    @Override
    public float method_5763(class_2415 mirror) {
        // Mirroring swaps a mounted cushion's mount for its mirrored counterpart, except for floor
        // cushions and the mirror that changes nothing; the facing then turns by the rotation the
        // mirror gives for it.
        if (!this.isFloorCushion() && mirror != class_2415.field_11302) {
            this.method_5841().method_12778(MOUNT, this.mount().mirrored().id());
        }
        return this.method_5832(mirror.method_10345(this.facing()));
    }
}
