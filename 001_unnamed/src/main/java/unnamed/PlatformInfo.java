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
}
