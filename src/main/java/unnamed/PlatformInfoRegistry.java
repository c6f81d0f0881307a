/*
 * Static holder for one PlatformInfo; getPlatformInfo returns null until setPlatformInfo has been
 * called.
 */
package unnamed;

public final class PlatformInfoRegistry
{

	private static PlatformInfo	platformInfo;

	public static PlatformInfo	getPlatformInfo()
	{
		return platformInfo;
	}

	public static void setPlatformInfo(PlatformInfo platformInfo)
	{
		PlatformInfoRegistry.platformInfo = platformInfo;
	}
}
