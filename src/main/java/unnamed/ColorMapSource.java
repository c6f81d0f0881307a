package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A slide, main master or notes container (0x03EE, 0x03F8, 0x03F0), which holds the page's colour
 * scheme atom (0x07F0): eight colours, each 4 bytes of red, green, blue and an unused byte. A main
 * master also holds its text styles.
 */
public final class ColorMapSource extends ActionRecord implements TextStylesElement {

	public final TextStyleElement[] getStyles() {
		final List<TextStyleElement> styles = new ArrayList<TextStyleElement>();
		for (final ActionRecord child : getChildren()) {
			if (child instanceof TextStyleElement) {
				styles.add((TextStyleElement) child);
			}
		}
		return styles.toArray(new TextStyleElement[styles.size()]);
	}

	/**
	 * The scheme atom's colours as theme colours, placed where the fixed clrMap of
	 * {@link ColorMapWriter} reads them: background as dk1, text as lt1, shadow as dk2, title text
	 * as lt2, fill and accent as accent1 and 2, and the two hyperlink colours. Null when the
	 * container holds no scheme.
	 */
	public final ColorScheme getColorScheme() {
		final ActionRecord atom = findRecord((short) 0x07F0);
		if (atom == null) {
			return null;
		}
		final int[] colors = new int[8];
		for (int i = 0; i < colors.length; i++) {
			final int rgb = readInt(atom.getData(), i * 4);
			colors[i] = 0xFF000000 | (rgb & 0xFF) << 16 | (rgb & 0xFF00) | (rgb >> 16 & 0xFF);
		}
		final ColorScheme scheme = new ColorScheme();
		scheme.themeColor7 = colors[0];
		scheme.themeColor11 = colors[1];
		scheme.themeColor8 = colors[2];
		scheme.themeColor12 = colors[3];
		scheme.themeColor1 = colors[4];
		scheme.themeColor2 = colors[5];
		scheme.themeColor10 = colors[6];
		scheme.themeColor9 = colors[7];
		return scheme;
	}
}
