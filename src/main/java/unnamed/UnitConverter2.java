/*
 * Static integer conversions between scaled sizes and values on 100000-based and 21600-based
 * scales.
 */
package unnamed;

/**
  * 尺寸转换
  **/
public final class UnitConverter2 {
    
    /**
      * 根据值将其拉升到Width上, 其可变围是0到Width, 最大可变为Width 
      **/
    public static int clampScaled(int var,float regionWidth ,int width ) {
        // Example: var 50000, regionWidth 1 and width 200 give 100; var 200000 would give 400 and
        // is capped at 200. Results below zero are not raised.
        int area = (int) ((float)width * regionWidth * ((float)var / 100000.f));
        return area < width ? area : width;
    }

    /**
     * 将计算后的Width 还原为变量的值。
     **/
    public static int unscale(int width, float regionWidth, int var) {
        // Reverses clampScaled's formula when given the scaled size first and the full width last:
        // unscale(100, 1, 200) gives 50000. The int cast truncates toward zero.
        return (int) ((float)width / ((float)var * regionWidth) * 100000.f);
    }

    /**
      * 将以21600为满刻度的值换算为以100000为满刻度的值
      **/
    public static int angleToPptUnits(int angle) {
        // Example: 10800 gives 50000, and 21600 gives 100000.
        return (int)Math.round(100000D * angle / 21600D);
    }
    
    /**
      * 将以100000为满刻度的值换算为以21600为满刻度的值
      **/
    public static int pptUnitsToAngle(int pptAngle) {
        return (int)Math.round(21600D * pptAngle / 100000D);
    }
}
