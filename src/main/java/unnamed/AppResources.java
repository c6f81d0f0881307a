package unnamed;

import java.util.UUID;

/**
 * What this program tells the shared play relay and its peers about itself.
 */
public final class AppResources {

	/** Tells this running program apart from the other peers of a play. */
	public static final String playUuid = UUID.randomUUID().toString();

	private static final AppResources instance = new AppResources();

	private AppResources() {
	}

	public static AppResources getInstance() {
		return instance;
	}

	/** The name that the relay knows this program by. */
	public final String getText() {
		return "cn.norvavio.moffice";
	}
}
