/*
 * Supplies the game objects that the registration code needs: ids in the mod's namespace, frame
 * blocks and their block items, colored cushion items, the dye recipe serializer and the
 * placed-cushion entity type. PortContent and FabricPort call these factories during startup.
 */
package com.garmetec.cushionfriends;

import com.garmetec.cushionfriends.cushion.BackportCushionItem;
import com.garmetec.cushionfriends.cushion.CushionDyeRecipe;
import com.garmetec.cushionfriends.cushion.CushionEntityBase;
import com.garmetec.cushionfriends.cushion.PlacedCushion;
import com.garmetec.cushionfriends.furniture.FurnitureDefinitions;

import java.util.Objects;

import net.minecraft.class_1299;
import net.minecraft.class_1747;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1865;
import net.minecraft.class_2248;
import net.minecraft.class_2960;

public final class PortGame {
    private PortGame() {
    }

    public static class_2960 id(String path) {
        // Ids are always prefixed with MOD_ID, so placed_cushion becomes
        // cushionfriends:placed_cushion. A path the parse rejects yields null, which
        // requireNonNull turns into an immediate exception.
        return Objects.requireNonNull(class_2960.method_12829(PortContent.MOD_ID + ":" + path));
    }

    static class_2248 frame(String name, String kind) {
        return FurnitureDefinitions.createBlock(kind, FurnitureDefinitions.properties());
    }

    static class_1792 frameItem(String name, class_2248 block) {
        return new class_1747(block, new class_1792.class_1793());
    }

    static class_1792 cushionItem(class_1767 color) {
        return new BackportCushionItem(color, new class_1792.class_1793());
    }

    static class_1865<?> dyeRecipe() {
        return CushionDyeRecipe.SERIALIZER;
    }

    public static class_1299<PlacedCushion> cushionType() {
        return CushionEntityBase.cushionType();
    }
}
