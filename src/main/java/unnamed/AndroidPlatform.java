/*
 * Reports itself as supported, builds Android loggers, and picks a level by checking whether an
 * Android framework class can be loaded.
 */
package unnamed;

/** Provides platform-specific features for Android. */
public final class AndroidPlatform extends PlatformBase2 {
	@Override
	public boolean isSupported() {
		return true;
	}

	@Override
	public Logger3 createLogger(String loggerName) {
		return new AndroidLogger(loggerName);
	}

	@Override
	public int getSdkLevel() {
		final ClassLoader classLoader = AndroidPlatform.class.getClassLoader();
		try {
			// Passing false loads the class without running its static initializers, so this only
			// tests that it exists; any failure falls through to return 3.
			Class.forName("android.app.Application", false, classLoader);
			return 8;
		} catch (Exception ignored) {
			// not running on Android
		}
		return 3;
	}
}
