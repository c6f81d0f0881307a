package unnamed;

import java.util.Locale;

/** Writes an RGB colour as the six hex digits of srgbClr's val. */
public final class ColorFormat {
	private ColorFormat() {
	}

	/** The hex digits of the colour; null for -1, a colour that did not resolve. */
	public static String toHex(final int rgb) {
		return rgb == -1 ? null : formatHex(rgb);
	}

	public static String formatHex(final int rgb) {
		return String.format(Locale.US, "%06X", rgb & 0xFFFFFF);
	}
}
