/*
 * Supplies PlatformInfo values by reading DeviceScreenMetrics statics, with getDefaultFont
 * returning its shared instance. The screen-size and orientation getters delegate to getDensity,
 * getScaledDensity and getPixelFormat, so changing those three changes both names.
 */
package unnamed;

/**
 * Nothing is cached here; every getter forwards to a DeviceScreenMetrics static on each call.
 */
public final class DefaultPlatformInfo
	implements PlatformInfo
{

	@Override
	public final float getDensity()
	{
		return DeviceScreenMetrics.getWidthPixels();
	}

	@Override
	public final float getScaledDensity()
	{
		return DeviceScreenMetrics.getHeightPixels();
	}

	@Override
	public final float getXDpi()
	{
		return DeviceScreenMetrics.getXdpi();
	}

	@Override
	public final float getYDpi()
	{
		return DeviceScreenMetrics.getYdpi();
	}

	/**
	 * The heap limit comes back as a long, passed on without conversion.
	 */
	@Override
	public final long getTimestamp()
	{
		return DeviceScreenMetrics.getMaxHeapBytes();
	}

	@Override
	public final int getPixelFormat()
	{
		return DeviceScreenMetrics.getOrientation();
	}

	@Override
	public final ScreenMetrics getDefaultFont()
	{
		return DeviceScreenMetrics.getInstance();
	}

	@Override
	public final float getScreenWidth()
	{
		return getDensity();
	}

	@Override
	public final float getScreenHeight()
	{
		return getScaledDensity();
	}

	@Override
	public final int getOrientation()
	{
		return getPixelFormat();
	}
}
