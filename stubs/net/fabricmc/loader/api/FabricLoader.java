// Stand-in for Fabric Loader: the loader's public face.
package net.fabricmc.loader.api;

import java.util.Optional;
import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
	static FabricLoader getInstance() {
		return FabricLoaderImpl.instance;
	}

	boolean isModLoaded(String id);

	Optional<ModContainer> getModContainer(String id);
}
