/*
 * Runs platform setup once: it picks an action by whether the class android.os.Build$VERSION can
 * be loaded, then runs it.
 */
package unnamed;

public final class PlatformBootstrap {
	private static boolean initialized = false;

	private PlatformBootstrap() {
	};

	public static void initialize() {
		if (!initialized) {
			DevicePlatform platform = detectPlatform();
			Action action;
			switch (platform) {
			case Android:
				action = new AndroidAction();
				break;
			case PC:
				action = new NoOpAction();
				break;
			default:
				throw new Error();
			}
			action.run();
			// The flag is set only after the action has run, so if run throws, the next initialize
			// call tries again.
			initialized = true;
		}
	}

	private static DevicePlatform detectPlatform() {
		DevicePlatform platform;
		try {
			Class.forName("android.os.Build$VERSION");
			platform = DevicePlatform.Android;
		} catch (ClassNotFoundException e) {
			platform = DevicePlatform.PC;
		}
		return platform;
	}
}
