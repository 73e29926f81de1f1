/*
 * Wraps a shapeless recipe so that dyeing a cushion keeps the cushion's item data. The serializer
 * reads and writes through the shapeless serializer and rewraps every result it reads. The
 * crafting result then receives a copy of the tag of the first tagged cushion in the grid.
 */
package com.garmetec.cushionfriends.cushion;

import com.google.gson.JsonObject;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_1865;
import net.minecraft.class_1867;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_5455;
import net.minecraft.class_8566;

public final class CushionDyeRecipe extends class_1867 {
    public static final class_1865<class_1867> SERIALIZER = new class_1865<>() {
        // All parsing and writing is delegated here; the wrapper only changes the recipe type it
        // returns.
        private final class_1867.class_1868 vanilla = new class_1867.class_1868();

        @Override
        public class_1867 method_8121(class_2960 id, JsonObject data) {
            return new CushionDyeRecipe(this.vanilla.method_8142(id, data));
        }

        @Override
        public class_1867 method_8122(class_2960 id, class_2540 data) {
            return new CushionDyeRecipe(this.vanilla.method_8141(id, data));
        }

        @Override
        public void method_8124(class_2540 data, class_1867 recipe) {
            this.vanilla.method_8143(data, recipe);
        }
    };

    private CushionDyeRecipe(class_1867 original) {
        // Copies id, group, category, output and ingredients from the parsed recipe, passing null
        // as the output's registry argument.
        super(original.method_8114(), original.method_8112(), original.method_45441(),
                original.method_8110(null), original.method_8117());
    }

    @Override
    public class_1799 method_17729(class_8566 input, class_5455 registries) {
        // The normal shapeless result is built first; only its tag is replaced afterwards.
        class_1799 result = super.method_17729(input, registries);
        for (int slot = 0; slot < input.method_5439(); slot++) {
            class_1799 stack = input.method_5438(slot);
            // Only the first cushion that has a tag counts: with tagged cushions in slots 2 and 5,
            // slot 2 wins, and untagged cushions are skipped. The tag is copied so the result does
            // not share it with the input stack.
            if (stack.method_7909() instanceof BackportCushionItem && stack.method_7985()) {
                result.method_7980(stack.method_7969().method_10553());
                break;
            }
        }
        return result;
    }

    @Override
    public class_1865<?> method_8119() {
        return SERIALIZER;
    }

    /**
     * Casts the input to the crafting-input type, so it must only be called with that kind of
     * inventory.
     */
    public class_1799 method_8116(class_1263 input, class_5455 registries) {
        return method_17729((class_8566) input, registries);
    }
}
