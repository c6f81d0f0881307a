package unnamed;

/**
 * What the writers of a binary presentation's conversion share about the page being converted:
 * its colour scheme and the index of the slide. The writers name it colorPalette.
 */
public final class StyleContext {
	/** Background, text, shadow, title text, fill, accent and the two hyperlink colours, as RGB. */
	private final int[] schemeColors = new int[8];
	private int slideIndex = -1;

	/** Takes the page's scheme, as {@link ColorMapSource#getColorScheme()} places its colours. */
	public final void setColorScheme(final ColorScheme scheme) {
		final int[] colors = { scheme.themeColor7, scheme.themeColor11, scheme.themeColor8, scheme.themeColor12,
				scheme.themeColor1, scheme.themeColor2, scheme.themeColor10, scheme.themeColor9 };
		for (int i = 0; i < colors.length; i++) {
			schemeColors[i] = colors[i] & 0xFFFFFF;
		}
	}

	/**
	 * The RGB colour of a colour reference: red, green and blue in the low three bytes and flags in
	 * the high one. With flag 0x08 the red byte is an index into the page's scheme. A system colour
	 * (flag 0x10) depends on the shape drawn and gives -1.
	 */
	public final int resolveColor(final int code) {
		if ((code & 0x08000000) != 0) {
			final int index = code & 0xFF;
			return index < schemeColors.length ? schemeColors[index] : -1;
		}
		if ((code & 0x10000000) != 0) {
			return -1;
		}
		return (code & 0xFF) << 16 | (code & 0xFF00) | (code >> 16 & 0xFF);
	}

	public final int getColor(final int code) {
		return resolveColor(code);
	}

	public final void setSlideIndex(final int slideIndex) {
		this.slideIndex = slideIndex;
	}
}
