/*
 * Caches the display metrics and dpi in static fields. They are filled when the class initialiser
 * builds the single instance, and again on each refresh call. The getters return the cached
 * values, while getOrientation reads the configuration on every call.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class DeviceScreenMetrics extends ScreenMetrics
{
	private static DisplayMetrics metrics;
	private static DeviceScreenMetrics instance;
	
	private static float dpiX;
	private static float dpiY;
	
	private DeviceScreenMetrics()
	{
		refresh();
	}
	
	public static void refresh()
	{
		metrics = PlatformEnvironment.getInstance().getContext().getResources().getDisplayMetrics();

		if (metrics.xdpi > 10.0f)
			dpiX = metrics.xdpi;
		else
			dpiX = 150.0f;
		
		if (metrics.ydpi > 10.0f)
			dpiY = metrics.ydpi;
		else
			dpiY = 150.0f;
				
		// Replaces a y dpi that differs from x by 20% or more of x. With xdpi 320 and ydpi 400,
		// 80/320 = 0.25, so dpiY becomes 320; with ydpi 300, 20/320 = 0.0625 and 300 is kept.
		if (Math.abs(dpiX - dpiY) / dpiX >= 0.2)
			dpiY = dpiX;
	}
	
	public static float getWidthPixels()
	{
		return metrics.widthPixels;
	}
	
	public static float getHeightPixels()
	{
		return metrics.heightPixels;
	}
	
	public static float getXdpi()
	{
		return dpiX;
	}
	
	public static float getYdpi()
	{
		return dpiY;
	}

	static
	{
		instance = new DeviceScreenMetrics();
	}
	
	public static DeviceScreenMetrics getInstance()
	{
		return instance;
	}
	
	public static long getMaxHeapBytes()
	{
		return Runtime.getRuntime().maxMemory();
	}
	
	public static int getOrientation()
	{
		Context context = PlatformEnvironment.getInstance().getContext();
		
		int orientation = context.getResources().getConfiguration().orientation;
		
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			return 2;
		else
			return 1;
	}
}
