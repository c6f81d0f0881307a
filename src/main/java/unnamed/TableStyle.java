package unnamed;

import android.content.Context;

public final class TableStyle
{
  	public static ColorValue framePaint;
  	public static ColorValue gridPaint;
  	public static ColorValue cellPaint;

  	public static boolean ready = false;
  	
  	// Size and resize support
  	private static int minStep = 0;
  	private static int maxStep = 0;
  	private static int minSize = 0;
  	private static int maxSize = 0;

  	/**
	   * Clamps a quarter of the size between the minimum and maximum sizes divided by the factor
	   */
  	public static int clampSpan(float size, float factor)
  	{
    		int step = (int)size / 4;
    		step = (int) Math.max(minSize / factor, step);
    		step = (int) Math.min(maxSize / factor, step);
    		
    		return step;
  	}
  	
  	public static void initSizes(Context anActivity)
	  {
	  		// The sizes are computed only once. Later calls keep the first density.
	  		if (minSize == 0 || maxSize == 0)
	  		{
	  			float density = anActivity.getResources().getDisplayMetrics().density;
	  			minSize = ( int ) (6.0F * density);
	  			maxSize = ( int ) (density * 12.0F);
	  		}
	  }
}
