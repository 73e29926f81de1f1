/*
 * Registers, at mod startup, the entity type for cushions mounted on walls and furniture, then the
 * furniture content. The type is kept in a static field that the client renderer registration and
 * cushion placement read, so both depend on this initializer having run first.
 */
package com.garmetec.cushionfriends;

import com.garmetec.cushionfriends.cushion.MountedCushion;
import com.garmetec.cushionfriends.furniture.Furniture;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class CushionFriends implements ModInitializer {
  public static final String MOD_ID = "cushionfriends";

  public static EntityType<MountedCushion> MOUNTED_CUSHION;

  @Override
  public void onInitialize() {
    ResourceKey<EntityType<?>> key =
        ResourceKey.create(Registries.ENTITY_TYPE, id("upright_cushion"));
    MOUNTED_CUSHION = Registry.register(
        BuiltInRegistries.ENTITY_TYPE,
        key,
        EntityType.Builder.of(MountedCushion::new, MobCategory.MISC)
            .sized(1, 1)
            .clientTrackingRange(8)
            .noUpdateInterval()
            .noLootTable()
            .build(key));
    Furniture.register();
  }

  /**
   * Builds identifiers in this mod's namespace, as used for the entity type key.
   */
  public static Identifier id(String path) {
    return Identifier.fromNamespaceAndPath(MOD_ID, path);
  }
}
