package unnamed;

import android.graphics.Color;

/**
 * Builds the drawing code's colours from their channels.
 */
public final class ColorUtil {
	private ColorUtil() {
	}

	public static ColorValue2 argb(int alpha, int red, int green, int blue) {
		return new ColorValue2(Color.argb(alpha, red, green, blue));
	}

	public static ColorValue2 fromComponents(int alpha, int red, int green, int blue) {
		return argb(alpha, red, green, blue);
	}

	/** The Android colour with its alpha replaced, for shaders that take ints. */
	public static int withAlpha(int color, int alpha) {
		return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
	}
}
