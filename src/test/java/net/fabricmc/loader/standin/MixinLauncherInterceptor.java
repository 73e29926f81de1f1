// Stand-in for Fabric Loader: runs the tests inside the game class loader, with the mixins applied and the mods started.
package net.fabricmc.loader.standin;

import org.junit.platform.launcher.LauncherInterceptor;

public class MixinLauncherInterceptor implements LauncherInterceptor {
	private static final ClassLoader LOADER = Launcher.launch(null);

	@Override
	public <T> T intercept(Invocation<T> invocation) {
		Thread thread = Thread.currentThread();
		ClassLoader old = thread.getContextClassLoader();
		thread.setContextClassLoader(LOADER);
		try {
			return invocation.proceed();
		} finally {
			thread.setContextClassLoader(old);
		}
	}

	@Override
	public void close() {}
}
