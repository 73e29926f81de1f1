/*
 * Client-only setup: register adds two mod-bus listeners, one that binds BackportCushionRenderer
 * to the cushion entity type and one that adds a prepared cushion-art resource pack. The renderer
 * registration reads PortContent.CUSHION, so it depends on the entity-type registry event having
 * already set that field.
 */
package com.garmetec.cushionfriends.client;

import com.garmetec.cushionfriends.PortContent;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.event.AddPackFindersEvent;

public final class BackportClient {
	private BackportClient() {
	}

	public static void register(IEventBus bus) {
		bus.addListener(BackportClient::registerRenderer);
		bus.addListener(BackportClient::addCushionArt);
	}

	private static void registerRenderer(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(PortContent.CUSHION, BackportCushionRenderer::new);
	}

	private static void addCushionArt(AddPackFindersEvent event) {
		// This event also fires for server data packs, and only client resource packs get the art.
		if (event.getPackType() != PackType.CLIENT_RESOURCES) return;
		// prepare returns an optional path, and when it is empty no pack is added.
		CushionArt.prepare(FMLPaths.GAMEDIR.get()).ifPresent(path -> {
			var info = new PackLocationInfo("cushionfriends:vanilla_cushions", Component.literal("Minecraft 26.3 Cushion Art"), PackSource.BUILT_IN, Optional.empty());
			// Required, placed at the top, and not fixed in position, so players can still move
			// it.
			var selection = new PackSelectionConfig(true, Pack.Position.TOP, false);
			var pack = Pack.readMetaAndCreate(info, new PathPackResources.PathResourcesSupplier(path), event.getPackType(), selection);
			// readMetaAndCreate gives null when the pack metadata can't be read, so no repository
			// source is added for a broken pack.
			if (pack != null) event.addRepositorySource(consumer -> consumer.accept(pack));
		});
	}
}
