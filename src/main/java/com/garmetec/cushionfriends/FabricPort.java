/*
 * Runs the mod's common startup: it hooks chunk-load table refreshes, then registers frame blocks,
 * their items and the cushion items, the placed-cushion entity type, the dye recipe serializer
 * when one exists, and the furniture creative tab. Blocks must be registered before items, because
 * registerItems builds one item for each frame that registerBlocks stored. When the optional mod
 * named by BIOMES_O_PLENTY is loaded, its woods are added and a bundled always-enabled resource
 * pack is required.
 */
package com.garmetec.cushionfriends;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_1865;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

public final class FabricPort implements ModInitializer {
    @Override
    public void onInitialize() {
        TableChunkEvents.register();
        boolean biomes = FabricLoader.getInstance().isModLoaded(PortContent.BIOMES_O_PLENTY);
        PortContent.registerBlocks(biomes, (name, block) ->
                class_2378.method_10230(class_7923.field_41175, PortGame.id(name), block));
        PortContent.registerItems((name, item) ->
                class_2378.method_10230(class_7923.field_41178, PortGame.id(name), item));

        // The returned type is kept in PortContent.CUSHION, and FabricPortClient reads that field
        // to attach the renderer.
        PortContent.CUSHION = class_2378.method_10230(class_7923.field_41177,
                PortGame.id("placed_cushion"), PortGame.cushionType());

        class_1865<?> dye = PortGame.dyeRecipe();
        if (dye != null) {
            class_2378.method_10230(class_7923.field_41189, PortGame.id("dye_cushion"), dye);
        }

        class_2378.method_10230(class_7923.field_44687, PortGame.id("furniture"), PortContent.buildTab());
        if (biomes) {
            ModContainer mod = FabricLoader.getInstance().getModContainer(PortContent.MOD_ID).orElseThrow();
            // Startup fails if the mod container holds no pack for this id, instead of running
            // with missing assets.
            if (!ResourceManagerHelper.registerBuiltinResourcePack(PortGame.id(PortContent.BIOMES_O_PLENTY),
                    mod, ResourcePackActivationType.ALWAYS_ENABLED)) {
                throw new IllegalStateException("Missing Cushion Friends resource pack for Biomes O’ Plenty");
            }
        }
    }
}
