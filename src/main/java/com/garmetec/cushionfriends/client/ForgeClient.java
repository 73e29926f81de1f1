/*
 * Client-side hooks added to the mod bus by ForgePort: a renderer for the shared cushion type, and
 * an optional resource pack built from cushion art that CushionArt prepares under the game
 * directory.
 */
package com.garmetec.cushionfriends.client;

import com.garmetec.cushionfriends.PortContent;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLPaths;

public final class ForgeClient {
    private ForgeClient() {
    }

    public static void register(final IEventBus bus) {
        bus.addListener(ForgeClient::registerRenderer);
        bus.addListener(ForgeClient::addCushionArt);
    }

    private static void registerRenderer(final EntityRenderersEvent.RegisterRenderers event) {
        // PortContent.CUSHION must already be filled by the registry supplier in ForgePort, or the
        // renderer is bound to a null type.
        event.registerEntityRenderer(PortContent.CUSHION, BackportCushionRenderer::new);
    }

    private static void addCushionArt(final AddPackFindersEvent event) {
        // The same finder event also fires for other pack types; this pack only holds client
        // assets.
        if (event.getPackType() != PackType.CLIENT_RESOURCES) {
            return;
        }
        // When prepare yields no path, no pack is added; unlike the bundled pack in ForgePort, a
        // null pack here is skipped silently.
        CushionArt.prepare(FMLPaths.GAMEDIR.get()).ifPresent(path -> {
            final Pack pack = Pack.m_245429_("cushionfriends:vanilla_cushions",
                Component.m_237113_("Minecraft 26.3 Cushion Art"), true,
                id -> new PathPackResources(id, path, true), event.getPackType(), Pack.Position.TOP, PackSource.f_10528_);
            if (pack != null) {
                event.addRepositorySource(consumer -> consumer.accept(pack));
            }
        });
    }
}
