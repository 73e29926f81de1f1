// Stand-in for Fabric Loader: the launcher, which boots Mixin and starts the game class loader.
package net.fabricmc.loader.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {
	private static IMixinTransformer transformer;

	/** Boots Mixin (first call only), then loads and starts the mods in a new game class loader (null: the class path's mods). */
	public static synchronized ClassLoader launch(List<Path> modRoots) {
		try {
			ClassLoader parent = Launcher.class.getClassLoader();
			if (transformer == null) {
				MixinBootstrap.init();
				for (URL u : Collections.list(parent.getResources("fabric.mod.json"))) {
					try (Reader r = new InputStreamReader(u.openStream())) {
						JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
						if (json.has("mixins")) for (JsonElement e : json.getAsJsonArray("mixins")) Mixins.addConfiguration(e.getAsString());
					}
				}
				Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
				gotoPhase.setAccessible(true);
				gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
				gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
				transformer = MixinService.factory.createTransformer();
			}
			ClassLoader loader = new GameClassLoader(parent, transformer);
			loader.loadClass("net.fabricmc.loader.impl.FabricLoaderImpl").getMethod("launch", List.class).invoke(null, modRoots);
			return loader;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the class path's mods, then runs main of args[0] (default: the stand-in game's session) with the rest of args. */
	public static void main(String[] args) throws Exception {
		ClassLoader loader = launch(null);
		Thread.currentThread().setContextClassLoader(loader);
		String main = args.length > 0 ? args[0] : "net.minecraft.client.main.Main";
		String[] rest = args.length > 0 ? Arrays.copyOfRange(args, 1, args.length) : args;
		loader.loadClass(main).getMethod("main", String[].class).invoke(null, (Object) rest);
	}
}
