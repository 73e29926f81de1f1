// Stand-in for Fabric Loader: the loader itself, run inside the game class loader.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public final class FabricLoaderImpl implements FabricLoader {
	public static FabricLoader instance;
	private final Map<String, ModContainer> mods = new LinkedHashMap<>();

	/** Loads the mods in modRoots (folders or jars; null: every fabric.mod.json on the class path) and runs their entrypoints. */
	public static void launch(List<Path> modRoots) throws Exception {
		ClassLoader cl = FabricLoaderImpl.class.getClassLoader();
		if (modRoots == null) {
			modRoots = new ArrayList<>();
			for (URL u : Collections.list(cl.getResources("fabric.mod.json"))) {
				String s = u.toString();
				modRoots.add(s.startsWith("jar:") ? Path.of(URI.create(s.substring(4, s.lastIndexOf('!')))) : Path.of(u.toURI()).getParent());
			}
		}
		FabricLoaderImpl loader = new FabricLoaderImpl();
		Map<String, JsonObject> entrypoints = new LinkedHashMap<>();
		for (Path p : modRoots) {
			Path root = Files.isDirectory(p) ? p : FileSystems.newFileSystem(p).getPath("/");
			JsonObject json = JsonParser.parseString(Files.readString(root.resolve("fabric.mod.json"))).getAsJsonObject();
			String id = json.get("id").getAsString();
			loader.mods.put(id, f -> Optional.of(root.resolve(f)).filter(Files::exists));
			entrypoints.put(id, json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject());
		}
		instance = loader;
		// Main entrypoints of every mod run first, then client ones, always; Fabric Loader runs
		// client entrypoints only on a physical client.
		for (String kind : List.of("main", "client")) {
			for (JsonObject e : entrypoints.values()) {
				if (!e.has(kind)) continue;
				for (JsonElement name : e.getAsJsonArray(kind)) {
					// Entries are read only as class names with no-argument constructors, unlike
					// Fabric Loader, which also takes the object form and method references.
					Object o = Class.forName(name.getAsString(), true, cl).getDeclaredConstructor().newInstance();
					if (kind.equals("main")) ((ModInitializer) o).onInitialize();
					else ((ClientModInitializer) o).onInitializeClient();
				}
			}
		}
	}

	@Override
	public boolean isModLoaded(String id) {
		return mods.containsKey(id);
	}

	@Override
	public Optional<ModContainer> getModContainer(String id) {
		return Optional.ofNullable(mods.get(id));
	}
}
