package unnamed;

import java.util.List;

/**
 * What the writers of a binary presentation's conversion share about the page being converted:
 * its colour scheme, the index of the slide, whether it keeps its master's background, the
 * document's picture store and the placeholder kind of the shape being written. The writers name
 * it colorPalette.
 */
public final class StyleContext {
	/** Background, text, shadow, title text, fill, accent and the two hyperlink colours, as RGB. */
	private final int[] schemeColors = new int[8];
	private int slideIndex = -1;
	private boolean skipBackground;
	private List<ColorEntry> entries;
	private PlaceholderKind placeholderKind;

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

	/** A page that follows its master's background writes none of its own. */
	public final void setSkipBackground(final boolean skipBackground) {
		this.skipBackground = skipBackground;
	}

	public final boolean skipBackground() {
		return skipBackground;
	}

	public final void setEntries(final List<ColorEntry> entries) {
		this.entries = entries;
	}

	/** The picture store's entry of the 1-based index, or null. */
	public final ColorEntry getEntry(final int index) {
		return entries == null || index < 1 || index > entries.size() ? null : entries.get(index - 1);
	}

	public final PlaceholderKind getPlaceholderKind() {
		return placeholderKind;
	}

	public final void setPlaceholderKind(final PlaceholderKind placeholderKind) {
		this.placeholderKind = placeholderKind;
	}

	/** Forgets what was set for the shape written last. */
	public final void reset() {
		placeholderKind = null;
	}

	/** A group (0xF003) is a table when its root shape's table properties (927) have bit 1 set. */
	public static boolean isTable(final GraphicRecord group) {
		final GraphicRecord root = group == null ? null : group.getChildByType((short) -4092);
		if (root == null)
			return false;
		for (final ActionRecord child : root.getChildren()) {
			if (child instanceof ShapeRecord) {
				final PropertyItem table = ((ShapeRecord) child).getProperty(927);
				if (table != null && (table.getValue() & 1) != 0)
					return true;
			}
		}
		return false;
	}

	/** A group written as a graphic frame: a table. */
	public static boolean isGraphicFrame(final GraphicFrameRecord group) {
		return isTable(group);
	}
}
