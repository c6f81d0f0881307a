/*
 * Holds process-wide static settings: the platform, set to ANDROID when the class loads, a shared
 * Context, and three cache sizes that grow linearly with the VM's maximum heap.
 */
package cn.norvavio.moffice.presentation;

import android.content.Context;

import unnamed.Platform;

public final class AppConfig {
	
	public static Platform platform;
	
	public static Context context;
	
	// cache sizes scale with the heap, in units of 48 MB
	public static final double getMemoryCacheSmall(){
		// A 96 MB heap gives memoryClass 2.0, so the small cache returns 409600.
		double memoryClass = Runtime.getRuntime().maxMemory()/50331648.0;
		return memoryClass * 204800.0 ;
	}
	
	public static final double getMemoryCacheMedium(){
		double memoryClass = Runtime.getRuntime().maxMemory()/50331648.0;
		return memoryClass * 1677721.6 ;
	}
	
	public static final double getMemoryCacheLarge(){
		double memoryClass = Runtime.getRuntime().maxMemory()/50331648.0;
		return memoryClass * 12582912.0 ;
	}
	
	static {
	    platform = Platform.ANDROID;
	}
	
}
