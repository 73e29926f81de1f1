/*
 * Holds what every cushion entity shares: the stored cushion item, plus saving and loading of the
 * color, mount and facing tracked values. It routes interactions and damage to the abstract
 * useCushion and damageCushion hooks. cushionType builds the entity type that creates
 * PlacedCushion instances. The helpers move custom names between the entity and item stacks and
 * read the entity drops game rule.
 */
package com.garmetec.cushionfriends.cushion;

import com.google.common.collect.ImmutableSet;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_4048;
import net.minecraft.class_7701;

public abstract class CushionEntityBase extends class_1297 {
    /**
     * The one-item stack the cushion was placed from, reused when it is picked up or dropped;
     * empty until attach or loading sets it.
     */
    protected class_1799 cushionItem = class_1799.field_8037;

    CushionEntityBase(class_1299<?> type, class_1937 level) {
        super(type, level);
    }

    /**
     * Fixed 1.0 by 0.25 size, matching the floor box that PlacedCushion builds and twice its
     * HALF_HEIGHT.
     */
    public static class_1299<PlacedCushion> cushionType() {
        return new class_1299<>(PlacedCushion::new, class_1311.field_17715, true, true, false, true,
                ImmutableSet.of(), class_4048.method_18384(1.0F, 0.25F), 8, Integer.MAX_VALUE, class_7701.field_40182);
    }

    @Override
    protected void method_5693() {
        // These defaults must match the fallbacks in method_5749: mount PlacedCushion.FLOOR, and
        // facing 2.
        this.method_5841().method_12784(PlacedCushion.COLOR, 0);
        this.method_5841().method_12784(PlacedCushion.MOUNT, PlacedCushion.FLOOR);
        this.method_5841().method_12784(PlacedCushion.FACING, 2);
    }

    @Override
    protected void method_5749(class_2487 input) {
        this.cushionItem = class_1799.method_7915(input.method_10562("cushion_item"));
        // A missing color key reads as 0, the same value as the tracker default.
        this.method_5841().method_12778(PlacedCushion.COLOR, input.method_10550("color"));
        // Mount and facing fall back to the same values the tracker starts with when their keys
        // are absent.
        this.method_5841().method_12778(PlacedCushion.MOUNT,
                input.method_10545("mount") ? input.method_10550("mount") : PlacedCushion.FLOOR);
        this.method_5841().method_12778(PlacedCushion.FACING,
                input.method_10545("facing") ? input.method_10550("facing") : 2);
    }

    @Override
    protected void method_5652(class_2487 output) {
        output.method_10569("color", this.method_5841().method_12789(PlacedCushion.COLOR));
        output.method_10569("mount", this.method_5841().method_12789(PlacedCushion.MOUNT));
        output.method_10569("facing", this.method_5841().method_12789(PlacedCushion.FACING));
        // An empty stored stack is simply not written.
        if (!this.cushionItem.method_7960()) {
            output.method_10566("cushion_item", this.cushionItem.method_7953(new class_2487()));
        }
    }

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return this.useCushion(player, hand);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Sources the entity is invulnerable to are rejected before the subclass sees the hit.
        return !this.method_5679(source) && this.damageCushion(source);
    }

    @Override
    public double method_5621() {
        // 7.6 / 16 = 0.475 blocks, the rider offset for cushions that are sat on.
        return 7.6 / 16.0;
    }

    final boolean entityDrops(class_3218 level) {
        return level.method_8450().method_8355(class_1928.field_19393);
    }

    /**
     * Clears the entity's name when the stack has no custom one.
     */
    final void copyItemName(class_1799 stack) {
        this.method_5665(stack.method_7938() ? stack.method_7964() : null);
    }

    /**
     * Changes and returns the given stack, so the call can wrap the stack expression.
     */
    final class_1799 copyNameToStack(class_1799 stack) {
        if (this.method_16914()) {
            stack.method_7977(this.method_5797());
        }
        return stack;
    }

    protected abstract class_1269 useCushion(class_1657 player, class_1268 hand);

    protected abstract boolean damageCushion(class_1282 source);
}
