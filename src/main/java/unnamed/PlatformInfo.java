package unnamed;

/**
 * Device values read through PlatformInfoRegistry; DefaultPlatformInfo is the
 * DeviceScreenMetrics-backed one.
 */
public interface PlatformInfo
{


	public float		getDensity();

	public float		getScaledDensity();

	public float		getXDpi();

	public float		getYDpi();

	public long			getTimestamp();

	public int			getPixelFormat();

	public ScreenMetrics		getDefaultFont();

	// The same values under the names the slide views read them by: the screen's width and height
	// in pixels (getDensity, getScaledDensity) and its orientation (getPixelFormat).
	public float		getScreenWidth();

	public float		getScreenHeight();

	public int			getOrientation();
}
