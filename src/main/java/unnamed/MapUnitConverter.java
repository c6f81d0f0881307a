package unnamed;

import android.content.res.Resources;

/**
 * Converts lengths between the map units. Fixed units go through the inch; pixels use the
 * screen's dots per inch, horizontal or vertical, and scaled pixels the font scale on top.
 */
public final class MapUnitConverter {

	private MapUnitConverter() {
	}

	public static float convert(final MapUnit to, final MapUnit from, final float value) {
		return convert(to, from, value, ScreenMetrics.getDefaultInstance());
	}

	/**
	 * The value, given in the unit from, in the unit to: convert(MAP_PIXELX, MAP_EMU, 914400) is
	 * the pixels of an inch.
	 *
	 * @param metrics
	 *            the screen that pixels refer to; its dots per inch are read through ScreenMetrics
	 */
	public static float convert(final MapUnit to, final MapUnit from, final float value, final ScreenMetrics metrics) {
		if (from == to) {
			return value;
		}
		return value * unitsPerInch(to) / unitsPerInch(from);
	}

	private static float unitsPerInch(final MapUnit unit) {
		switch (unit) {
		case MAP_100TH_MM:
			return 2540f;
		case MAP_10TH_MM:
			return 254f;
		case MAP_MM:
			return 25.4f;
		case MAP_CM:
			return 2.54f;
		case MAP_1000TH_INCH:
			return 1000f;
		case MAP_100TH_INCH:
			return 100f;
		case MAP_10TH_INCH:
			return 10f;
		case MAP_INCH:
			return 1f;
		case MAP_100TH_POINT:
			return 7200f;
		case MAP_POINT:
			return 72f;
		case MAP_TWIP:
			return 1440f;
		case MAP_EMU:
			return 914400f;
		case MAP_PIXELX:
			return ScreenMetrics.getXdpi();
		case MAP_PIXELY:
			return ScreenMetrics.getYdpi();
		case MAP_SP:
		default:
			return ScreenMetrics.getYdpi() / Resources.getSystem().getDisplayMetrics().scaledDensity;
		}
	}
}
