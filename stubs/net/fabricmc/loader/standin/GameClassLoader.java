// Stand-in for Fabric Loader: the game class loader, which applies the mixins.
package net.fabricmc.loader.standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Enumeration;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** Child-first over the class-path folders; the JDK, the jars and this package are left to the parent. */
final class GameClassLoader extends URLClassLoader {
	private final IMixinTransformer transformer;

	GameClassLoader(ClassLoader parent, IMixinTransformer transformer) throws IOException {
		super(Collections.list(parent.getResources("")).toArray(URL[]::new), parent);
		this.transformer = transformer;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c != null) return c;
			URL url = name.startsWith("net.fabricmc.loader.standin.") ? null : findResource(name.replace('.', '/') + ".class");
			if (url == null) return super.loadClass(name, resolve);
			try (InputStream in = url.openStream()) {
				byte[] b = transformer.transformClassBytes(name, name, in.readAllBytes());
				return defineClass(name, b, 0, b.length);
			} catch (IOException e) {
				throw new ClassNotFoundException(name, e);
			}
		}
	}

	@Override
	public URL getResource(String name) {
		return getParent().getResource(name);
	}

	@Override
	public Enumeration<URL> getResources(String name) throws IOException {
		return getParent().getResources(name);
	}
}
