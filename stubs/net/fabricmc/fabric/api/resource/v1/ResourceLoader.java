// Stand-in for Fabric API: registers a mod's built-in resource packs.
package net.fabricmc.fabric.api.resource.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.resource.v1.pack.PackActivationType;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ResourceLoader {
	/** The packs the game's pack list will offer, by id. */
	public static final Map<Identifier, PackActivationType> BUILTIN_PACKS = new LinkedHashMap<>();

	private ResourceLoader() {}

	/** The pack is the mod's folder resourcepacks/<id path>; false when the mod has no such folder. */
	public static boolean registerBuiltinPack(Identifier id, ModContainer container, Component name, PackActivationType activation) {
		if (container.findPath("resourcepacks/" + id.getPath()).isEmpty()) return false;
		BUILTIN_PACKS.put(id, activation);
		return true;
	}
}
