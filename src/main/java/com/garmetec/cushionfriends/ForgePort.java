/*
 * Wires the mod into Forge: the constructor subscribes registry and pack listeners on the mod bus,
 * game-event listeners on the global bus, and client hooks only on the client. The register step
 * fills several registries from PortContent and PortGame, and stores the registered cushion type
 * in a shared static that client rendering later reads. Block registration and the extra bundled
 * pack both depend on whether the biomesoplenty mod is loaded.
 */
package com.garmetec.cushionfriends;

import com.garmetec.cushionfriends.client.ForgeClient;
import com.garmetec.cushionfriends.furniture.TableUpgrade;
import com.garmetec.cushionfriends.pet.PetBedAnimals;

import java.nio.file.Path;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

@Mod("cushionfriends")
public final class ForgePort {
    public ForgePort(final FMLJavaModLoadingContext context) {
        final IEventBus bus = context.getModEventBus();
        bus.addListener(this::register);
        bus.addListener(this::addPack);
        MinecraftForge.EVENT_BUS.addListener((final ChunkEvent.Load event) -> {
            // Only loads in a server level whose chunk is a LevelChunk are handled; client-side
            // loads and other chunk kinds are skipped.
            if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk) {
                TableUpgrade.refreshLoadedTables(level, chunk);
            }
        });
        MinecraftForge.EVENT_BUS.addListener((final EntityJoinLevelEvent event) -> {
            // Each tamable animal that joins a server level is passed to PetBedAnimals.addGoal;
            // animals joining client levels are ignored.
            if (event.getLevel() instanceof ServerLevel && event.getEntity() instanceof TamableAnimal pet) {
                PetBedAnimals.addGoal(pet, pet.f_21345_);
            }
        });
        // Client-only registration stays behind this check, so renderer code is never touched on a
        // dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ForgeClient.register(bus);
        }
    }

    private void register(final RegisterEvent event) {
        // The block callback receives whether the companion mod is present, so the block set can
        // differ between installs.
        event.register(Registries.f_256747_, registry -> PortContent.registerBlocks(
            hasBiomesOPlenty(), (id, block) -> registry.register(PortGame.id(id), block)
        ));
        event.register(Registries.f_256913_,
            registry -> PortContent.registerItems((id, item) -> registry.register(PortGame.id(id), item)));
        // The supplier runs during registration and also publishes the instance through
        // PortContent.CUSHION, which the client renderer registration reads; reading that field
        // before this runs gives whatever it held before.
        event.register(Registries.f_256939_, PortGame.id("placed_cushion"), () -> {
            PortContent.CUSHION = PortGame.cushionType();
            return PortContent.CUSHION;
        });
        final RecipeSerializer<?> dyeRecipe = PortGame.dyeRecipe();
        // The dye recipe serializer is optional; when PortGame returns null, nothing is registered
        // under dye_cushion.
        if (dyeRecipe != null) {
            event.register(Registries.f_256764_, PortGame.id("dye_cushion"), () -> dyeRecipe);
        }
        event.register(Registries.f_279569_, PortGame.id("furniture"), PortContent::buildTab);
    }

    private void addPack(final AddPackFindersEvent event) {
        // Without the companion mod, the extra pack is never offered, for any pack type.
        if (!hasBiomesOPlenty()) {
            return;
        }
        // Resolves the bundled folder inside this mod's own file, so the pack ships with the mod.
        final Path path = ModList.get().getModFileById("cushionfriends").getFile().findResource("resourcepacks/biomesoplenty");
        final Pack pack = Pack.m_245429_("cushionfriends:biomesoplenty",
            Component.m_237113_("Cushion Friends for Biomes O\u2019 Plenty"), true,
            id -> new PathPackResources(id, path, true), event.getPackType(), Pack.Position.TOP, PackSource.f_10528_);
        // A null pack means the bundled folder could not be turned into a pack; throwing here
        // stops loading instead of running without those assets.
        if (pack == null) {
            throw new IllegalStateException("Missing Cushion Friends resource pack for Biomes O\u2019 Plenty");
        }
        event.addRepositorySource(consumer -> consumer.accept(pack));
    }

    private static boolean hasBiomesOPlenty() {
        return ModList.get().isLoaded("biomesoplenty");
    }
}
