/*
 * Binds the mounted cushion entity type to its renderer on the client, reading the type the common
 * initializer registers.
 */
package com.garmetec.cushionfriends.client;

import com.garmetec.cushionfriends.CushionFriends;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public final class CushionFriendsClient implements ClientModInitializer {
  @Override
  public void onInitializeClient() {
    EntityRendererRegistry.register(CushionFriends.MOUNTED_CUSHION, MountedCushionRenderer::new);
  }
}
