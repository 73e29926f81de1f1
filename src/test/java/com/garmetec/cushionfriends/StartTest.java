/*
 * Checks what the mod registers at start, once on the current class path and once in a freshly
 * launched game. Registered collects the mod's block items whose block shares their id, then one
 * line for the furniture tab (display count and icon id), then one line per built-in resource
 * pack. start launches a loader over the given mod roots and runs Registered inside it, so its
 * reads see that launch's registries. mod writes a fabric.mod.json into a temp folder so the
 * folder serves as a mod root.
 */
package com.garmetec.cushionfriends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
	/** What a start registered, read inside the game class loader that ran it. */
	public static final class Registered implements Supplier<List<String>> {
		@Override
		public List<String> get() {
			CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(CushionFriends.id("furniture"));
			List<String> registered = new ArrayList<>();
			for (Identifier id : BuiltInRegistries.ITEM.keySet()) {
				// An id counts only if it is in the mod namespace and its item is a BlockItem
				// whose block is the block registered under that same id.
				if (id.getNamespace().equals(CushionFriends.MOD_ID)
						&& BuiltInRegistries.ITEM.getValue(id) instanceof BlockItem item && item.getBlock() == BuiltInRegistries.BLOCK.getValue(id))
					registered.add(id.toString());
			}
			// Added after the item loop, so the tab line follows all item ids, e.g. "tab 48
			// cushionfriends:oak_chair".
			registered.add("tab " + tab.getDisplayItems().size() + " " + BuiltInRegistries.ITEM.getKey(tab.getIconItem().getItem()));
			ResourceLoader.BUILTIN_PACKS.forEach((id, activation) -> registered.add("pack " + id + " " + activation));
			return registered;
		}
	}

	@SuppressWarnings("unchecked")
	private static List<String> start(List<Path> modRoots) throws Exception {
		var loader = Launcher.launch(modRoots);
		// Loads Registered by name through the launched loader, so the copy that runs is the one
		// defined there and reads that game's registries; the cast needs Supplier to be the same
		// class on both sides.
		return ((Supplier<List<String>>) loader.loadClass(Registered.class.getName()).getDeclaredConstructor().newInstance()).get();
	}

	private static Path mod(Path folder, String json) throws Exception {
		Files.writeString(folder.resolve("fabric.mod.json"), json);
		return folder;
	}

	@Test
	void startRegistersFurnitureForEveryWoodAndKindAndBiomesOPlentyOnlyWhenLoaded(@TempDir Path biomesOPlenty, @TempDir Path bare) throws Exception {
		// This test runs in the start of the class path's mods, without Biomes O' Plenty.
		List<String> registered = new Registered().get();
		// 12 × 4 = 48 block items plus the single tab line, with no pack line.
		assertEquals(12 * 4 + 1, registered.size());
		assertTrue(registered.containsAll(List.of("cushionfriends:oak_chair", "cushionfriends:warped_pet_bed", "tab 48 cushionfriends:oak_chair")));
		assertEquals(CushionFriends.MOUNTED_CUSHION, BuiltInRegistries.ENTITY_TYPE.getValue(CushionFriends.id("upright_cushion")));
		assertEquals("MountedCushionRenderer",
				EntityRenderers.create(CushionFriends.MOUNTED_CUSHION, new EntityRendererProvider.Context()).getClass().getSimpleName());

		// The folder holding the mod's own fabric.mod.json is used as its mod root.
		Path modRoot = Path.of(CushionFriends.class.getResource("/fabric.mod.json").toURI()).getParent();
		mod(biomesOPlenty, "{\"id\": \"biomesoplenty\"}");
		registered = start(List.of(modRoot, biomesOPlenty));
		// With the biomesoplenty root added: 25 × 4 = 100 block items, the tab line and one pack
		// line, giving 102.
		assertEquals(25 * 4 + 2, registered.size());
		assertTrue(registered.containsAll(List.of("cushionfriends:fir_couch", "tab 100 cushionfriends:oak_chair",
				"pack cushionfriends:biomesoplenty ALWAYS_ENABLED")));

		// A copy of the mod without its resource packs can't register the Biomes O' Plenty pack.
		mod(bare, Files.readString(modRoot.resolve("fabric.mod.json")));
		// The bare root has the metadata but none of the mod's other files, so starting it beside
		// biomesoplenty throws. The IllegalStateException may arrive wrapped, so the loop walks
		// the cause chain to the first one, or to the last cause if none is found.
		var failure = assertThrows(RuntimeException.class, () -> start(List.of(bare, biomesOPlenty)));
		Throwable cause = failure;
		while (!(cause instanceof IllegalStateException) && cause.getCause() != null) cause = cause.getCause();
		assertInstanceOf(IllegalStateException.class, cause);
		assertEquals("Missing Cushion Friends resource pack for Biomes O’ Plenty", cause.getMessage());
	}
}
