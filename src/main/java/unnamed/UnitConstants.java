package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Factors between document units (points, 72 per inch) and the screen's pixels, read from the
 * display's density: UNIT_TO_PX_X/Y per axis, pointsToPixels (PIXEL_RATIO, pointToPixel) from the
 * density and their inverses.
 */
public final class UnitConstants {
    public static float UNIT_TO_PX_X = 1.0F;
    public static float UNIT_TO_PX_Y = 1.0F;
    public static float PX_TO_UNIT_X = 1.0F;
    public static float PX_TO_UNIT_Y = 1.0F;
    public static float pointsToPixels = 1.0F;
    public static float pixelsToPoints = 1.0F;
    public static float pointToPixel = 1.0F;
    public static float PIXEL_RATIO = 1.0F;

    static {
        init();
    }

    private UnitConstants() {
    }

    /** A display that reports no dpi on an axis uses its density dpi there. */
    public static void init() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float dpi = metrics.densityDpi > 0 ? metrics.densityDpi : DisplayMetrics.DENSITY_DEFAULT;
        UNIT_TO_PX_X = (metrics.xdpi > 0 ? metrics.xdpi : dpi) / 72.0F;
        UNIT_TO_PX_Y = (metrics.ydpi > 0 ? metrics.ydpi : dpi) / 72.0F;
        PX_TO_UNIT_X = 1.0F / UNIT_TO_PX_X;
        PX_TO_UNIT_Y = 1.0F / UNIT_TO_PX_Y;
        pointsToPixels = dpi / 72.0F;
        pixelsToPoints = 1.0F / pointsToPixels;
        pointToPixel = pointsToPixels;
        PIXEL_RATIO = pointsToPixels;
    }

    public static void initUnits() {
        init();
    }
}
