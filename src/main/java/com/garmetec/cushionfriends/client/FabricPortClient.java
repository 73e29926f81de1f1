/*
 * Client startup. It attaches the cushion renderer to the entity type registered at common
 * startup. Then, if CushionArt produced a pack, it registers that pack as an always-enabled
 * built-in pack. The pack lives in a temporary directory, so a small ModContainer exposes that
 * directory as its root while borrowing the real mod's metadata and origin.
 */
package com.garmetec.cushionfriends.client;

import com.garmetec.cushionfriends.PortContent;
import com.garmetec.cushionfriends.PortGame;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

public final class FabricPortClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(PortContent.CUSHION, BackportCushionRenderer::new);
        FabricLoader loader = FabricLoader.getInstance();
        CushionArt.prepare(loader.getGameDir()).ifPresent(pack -> {
            ModContainer owner = loader.getModContainer(PortContent.MOD_ID).orElseThrow();
            // prepare returns the resourcepacks/PACK_ID directory. Two parents up is the temporary
            // root, which is where the built-in pack lookup expects to find the resourcepacks
            // directory.
            LocalPackContainer local = new LocalPackContainer(owner, pack.getParent().getParent());
            ResourceManagerHelper.registerBuiltinResourcePack(PortGame.id(CushionArt.PACK_ID),
                    local, CushionArt.TITLE, ResourcePackActivationType.ALWAYS_ENABLED);
        });
    }

    /**
     * Only the root path methods point into the temporary directory. Metadata and origin come from
     * the real mod, and the container reports no containing or contained mods.
     */
    private record LocalPackContainer(ModContainer owner, Path root) implements ModContainer {
        @Override
        public ModMetadata getMetadata() {
            return owner.getMetadata();
        }

        @Override
        public List<Path> getRootPaths() {
            return List.of(root);
        }

        @Override
        public ModOrigin getOrigin() {
            return owner.getOrigin();
        }

        @Override
        public Optional<ModContainer> getContainingMod() {
            return Optional.empty();
        }

        @Override
        public Collection<ModContainer> getContainedMods() {
            return List.of();
        }

        @Override
        public Path getRootPath() {
            return root;
        }

        @Override
        public Path getPath(String file) {
            return root.resolve(file);
        }
    }
}
