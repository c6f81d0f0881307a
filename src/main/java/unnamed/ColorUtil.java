package unnamed;

import android.graphics.Color;

/**
 * Builds the drawing code's colours from their channels.
 */
public final class ColorUtil {
	/** The 16 highlight colours of a Word document, by index 1 to 16 (0 is no highlight). */
	private static final int[] HIGHLIGHT_COLORS = {
		0x000000, 0x000000, 0x0000FF, 0x00FFFF, 0x00FF00, 0xFF00FF, 0xFF0000, 0xFFFF00, 0xFFFFFF,
		0x000080, 0x008080, 0x008000, 0x800080, 0x800000, 0x808000, 0x808080, 0xC0C0C0
	};

	private ColorUtil() {
	}

	/** The RGB of a highlight index, without alpha; an unknown index gives black. */
	public static int indexToColor(int index) {
		return index > 0 && index < HIGHLIGHT_COLORS.length ? HIGHLIGHT_COLORS[index] : 0;
	}

	public static ArgbColor argb(int alpha, int red, int green, int blue) {
		return new ArgbColor(Color.argb(alpha, red, green, blue));
	}

	public static ArgbColor fromComponents(int alpha, int red, int green, int blue) {
		return argb(alpha, red, green, blue);
	}

	/** The Android colour with its alpha replaced, for shaders that take ints. */
	public static int withAlpha(int color, int alpha) {
		return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
	}
}
