/*
 * Hooks the mod into NeoForge: the constructor puts registration and pack listeners on the mod bus
 * and game-event listeners on the global bus, and adds client setup only on the client.
 * Registration fills blocks, items, the cushion entity type, an optional dye recipe serializer and
 * a creative tab. The block list and an extra built-in resource pack both depend on whether the
 * mod checked by hasBiomesOPlenty is loaded. Chunk loads and tamable-animal joins on server levels
 * are passed on to TableUpgrade and PetBedAnimals.
 */
package com.garmetec.cushionfriends;

import com.garmetec.cushionfriends.client.BackportClient;
import com.garmetec.cushionfriends.furniture.TableUpgrade;
import com.garmetec.cushionfriends.pet.PetBedAnimals;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod("cushionfriends")
public final class NeoForgePort {
	public NeoForgePort(IEventBus bus, Dist dist) {
		bus.addListener(this::register);
		bus.addListener(this::addPack);
		NeoForge.EVENT_BUS.addListener((ChunkEvent.Load event) -> {
			// Only server levels and full LevelChunk instances go through, so client-side chunk
			// loads and other chunk kinds are skipped.
			if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk) TableUpgrade.refreshLoadedTables(level, chunk);
		});
		NeoForge.EVENT_BUS.addListener((EntityJoinLevelEvent event) -> {
			// This fires for every tamable animal that joins a server level, including ones loaded
			// from saved chunks, so each one gets the goal added to its own selector.
			if (event.getLevel() instanceof ServerLevel && event.getEntity() instanceof TamableAnimal pet) PetBedAnimals.addGoal(pet, pet.goalSelector);
		});
		if (dist == Dist.CLIENT) BackportClient.register(bus);
	}

	private void register(RegisterEvent event) {
		event.register(Registries.BLOCK, registry -> PortContent.registerBlocks(hasBiomesOPlenty(), (name, block) -> registry.register(PortGame.id(name), block)));
		event.register(Registries.ITEM, registry -> PortContent.registerItems((name, item) -> registry.register(PortGame.id(name), item)));
		// The supplier stores the new type in PortContent.CUSHION, which the client renderer
		// registration reads later; the field stays unset until this registry event runs.
		event.register(Registries.ENTITY_TYPE, PortGame.id("placed_cushion"), () -> {
			PortContent.CUSHION = PortGame.cushionType();
			return PortContent.CUSHION;
		});
		RecipeSerializer<?> recipe = PortGame.dyeRecipe();
		// When dyeRecipe returns null, no dye serializer is registered at all.
		if (recipe != null) event.register(Registries.RECIPE_SERIALIZER, PortGame.id("dye_cushion"), () -> recipe);
		event.register(Registries.CREATIVE_MODE_TAB, PortGame.id("furniture"), PortContent::buildTab);
	}

	private void addPack(AddPackFindersEvent event) {
		// The pack is added for whatever pack type the event carries. It is marked always active
		// by the true flag and placed at the top, so it overrides packs below it.
		if (hasBiomesOPlenty()) event.addPackFinders(
			PortGame.id("resourcepacks/biomesoplenty"),
			event.getPackType(),
			Component.literal("Cushion Friends for Biomes O’ Plenty"),
			PackSource.BUILT_IN,
			true,
			Pack.Position.TOP);
	}

	private static boolean hasBiomesOPlenty() {
		return ModList.get().isLoaded("biomesoplenty");
	}
}
