/*
 * Sets up the Android platform environment. It stores the app name, app id and context, then
 * installs the Android log sink and the default painter, canvas, platform-info and image factories
 * in their global registries.
 */
package unnamed;

public final class AndroidEnvironment extends PlatformEnvironment {
	public AndroidEnvironment(android.content.Context context, String appName, String appId) {
		this.platform = Platform.ANDROID;

		this.setAppName(appName);
		this.setAppId(appId);
		this.setContext(context);

		PlatformLog.setSink(new AndroidLog());
		CanvasPainterRegistry.setFactory( new DefaultCanvasPainterFactory() );
		CanvasFactoryRegistry.setFactory( new DefaultCanvasFactory() );
		PlatformInfoRegistry.setPlatformInfo( new DefaultPlatformInfo() );
		ImageFactoryRegistry.setFactory( new DefaultImageFactory() );
	}
}
