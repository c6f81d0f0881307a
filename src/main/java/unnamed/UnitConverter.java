package unnamed;

public final class UnitConverter {

    /** Pixels in a point at 160 dpi, until init reads the screen. */
    private static float pixelsPerPoint = 160f / 72f;

    /** Reads the screen's vertical density, so that points convert to this screen's pixels. */
    public static void init() {
        pixelsPerPoint = android.content.res.Resources.getSystem().getDisplayMetrics().ydpi / 72f;
    }

    public static float ptToPx(float pt) {
        return pt * pixelsPerPoint;
    }

    /** The writer measures its documents in points. */
    public static float toPixels(float pt) {
        return ptToPx(pt);
    }

    /** Pixels of this screen in points. */
    public static float convert(float px) {
        return px / pixelsPerPoint;
    }

    /** Points in pixels of this screen. */
    public static float toScreenUnits(float pt) {
        return ptToPx(pt);
    }

    /**
     * Y and X use separate pixel units, so use the method that matches the axis. All four use the
     * default screen metrics.
     */
    public static float emuToPixelY(float emu) {
        return MapUnitConverter.convert(MapUnit.MAP_EMU, MapUnit.MAP_PIXELY, emu, ScreenMetrics.getDefaultInstance());
    }

    public static float pixelYToEmu(float pixelY) {
        return MapUnitConverter.convert(MapUnit.MAP_PIXELY, MapUnit.MAP_EMU, pixelY, ScreenMetrics.getDefaultInstance());
    }

    public static float emuToPixelX(float dwEMUVal) {
        return MapUnitConverter.convert(MapUnit.MAP_EMU, MapUnit.MAP_PIXELX, dwEMUVal, ScreenMetrics.getDefaultInstance());
    }

    public static float pixelXToEmu(float fX) {
        return MapUnitConverter.convert(MapUnit.MAP_PIXELX, MapUnit.MAP_EMU, fX, ScreenMetrics.getDefaultInstance());
    }
}
