/*
 * Holds the mod's content and builds it through register callbacks that the caller supplies, so
 * the registry calls stay with the caller. registerBlocks fills FRAMES with one frame per wood and
 * kind. registerItems then turns each frame into an item and adds one cushion item per dye color.
 * buildTab reads both item maps, so it only works after registerItems has run.
 */
package com.garmetec.cushionfriends;

import com.garmetec.cushionfriends.cushion.PlacedCushion;
import com.garmetec.cushionfriends.furniture.FurnitureDefinitions;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.class_1299;
import net.minecraft.class_1761;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2561;

public final class PortContent {
    public static final String MOD_ID = "cushionfriends";
    public static final String BIOMES_O_PLENTY = "biomesoplenty";

    /**
     * Assigned during common startup and null until then.
     */
    public static class_1299<PlacedCushion> CUSHION;

    /**
     * Insertion order is kept, so items and the creative tab follow block registration order.
     */
    private static final Map<String, class_2248> FRAMES = new LinkedHashMap<>();
    private static final Map<String, class_1792> FURNITURE = new LinkedHashMap<>();
    /**
     * Keyed by dye color in enum order. It is empty until registerItems runs, and cushion(color)
     * needs it filled.
     */
    private static final Map<class_1767, class_1792> CUSHIONS = new EnumMap<>(class_1767.class);

    private PortContent() {
    }

    public static void registerBlocks(boolean biomesOPlenty, BiConsumer<String, class_2248> register) {
        registerWood("minecraft", register);
        // Vanilla woods are always registered first, so their entries come before the optional
        // mod's in every ordered map.
        if (biomesOPlenty) registerWood(BIOMES_O_PLENTY, register);
    }

    private static void registerWood(String namespace, BiConsumer<String, class_2248> register) {
        for (String wood : FurnitureDefinitions.woods(namespace)) {
            for (String kind : FurnitureDefinitions.kinds()) {
                // A wood w and kind k give the name w_k, which is used both as the registry path
                // and as the map key.
                String name = wood + "_" + kind;
                class_2248 block = PortGame.frame(name, kind);
                register.accept(name, block);
                FRAMES.put(name, block);
            }
        }
    }

    public static String cushionName(class_1767 color) {
        return color.method_7792() + "_cushion";
    }

    public static void registerItems(BiConsumer<String, class_1792> register) {
        FRAMES.forEach((name, block) -> {
            class_1792 item = PortGame.frameItem(name, block);
            register.accept(name, item);
            FURNITURE.put(name, item);
        });
        for (class_1767 color : class_1767.values()) {
            class_1792 item = PortGame.cushionItem(color);
            register.accept(cushionName(color), item);
            CUSHIONS.put(color, item);
        }
    }

    public static class_1799 cushion(class_1767 color) {
        return new class_1799(CUSHIONS.get(color));
    }

    public static class_1761 buildTab() {
        return class_1761.method_47307(class_1761.class_7915.field_41049, 0)
                .method_47321(class_2561.method_43471("itemGroup." + MOD_ID))
                .method_47320(() -> cushion(class_1767.field_7964))
                .method_47317((params, output) -> {
                    // The tab lists every cushion in dye-color order, then all furniture items in
                    // frame registration order.
                    Arrays.stream(class_1767.values()).forEach(color -> output.method_45421(CUSHIONS.get(color)));
                    FURNITURE.values().forEach(output::method_45421);
                })
                .method_47324();
    }
}
