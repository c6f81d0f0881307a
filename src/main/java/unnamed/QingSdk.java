/*
 * Holds process-wide SDK state. init stores the application context and the app id derived from
 * it, and the other accessors return shared singletons or delegate URL building.
 */
package unnamed;

import android.content.Context;

public final class QingSdk {
	private static volatile Context appContext;
	public static volatile String appId;

	public static void init(Context appContext) {
		// The argument is swapped for its application context before it is stored; appId falls
		// back to "" when that context is null.
		QingSdk.appContext = appContext = appContext.getApplicationContext();
		appId = appContext != null ? SdkUtils.getAppId(appContext) : "";
	}

	public static Context getAppContext() {
		Context context = appContext;
		if (context == null) {
			throw new RuntimeException("must call QingSdk.init() to initialize sdk environment first");
		}
		return context;
	}

	public static CacheSettings getSessionManager() {
		return CacheSettings.getInstance();
	}

	public static SdkEventBus getEnvironment() {
		return SdkEventBus.Holder.instance;
	}
	
	public static String wrapString(String sgin){
		return ServerRegistry.buildServerUrl(sgin);
	}
}
