// Stand-in for Fabric Loader: a mod's common entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
