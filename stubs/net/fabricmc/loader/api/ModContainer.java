// Stand-in for Fabric Loader: one loaded mod.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

public interface ModContainer {
	/** A path inside the mod's root, present only if it exists. */
	Optional<Path> findPath(String file);
}
