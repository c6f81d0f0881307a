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
	/** 0 for a slide's shapes, which are all the converter writes; a master's would be another. */
	private final int masterType = 0;
	private int placeholderRef = -1;
	private int fieldPosition = -1;
	private int dateTimeFormat;
	private PresentationRef document;
	private List<ConverterBase.FontFace> fonts;
	private DefaultRunProperties defaultRunProperties;
	private ConverterBase.ParagraphStyle[] defaultLevels = new ConverterBase.ParagraphStyle[0];
	private final java.util.Map<Integer, PlaceholderStyles> masterStyles = new java.util.HashMap<Integer, PlaceholderStyles>();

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

	/**
	 * A text colour (red, green, blue and an index byte: 0xFE for the red, green and blue given,
	 * 0 to 7 a scheme colour) in the form {@link #resolveColor(int)} reads; a colour already in
	 * that form stays.
	 */
	public static int fromTextColor(final int color) {
		final int index = color >>> 24;
		return index == 0xFE ? color & 0xFFFFFF : index < 8 ? 0x08000000 | index : color;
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
		placeholderRef = -1;
		fieldPosition = -1;
		dateTimeFormat = 0;
	}

	public final int getMasterType() {
		return masterType;
	}

	/** The position of the shape's placeholder (0x0BC3), or -1. */
	public final int getPlaceholderRef() {
		return placeholderRef;
	}

	public final void setPlaceholderRef(final int placeholderRef) {
		this.placeholderRef = placeholderRef;
	}

	/** The place in the shape's text of its date field (0x0FF7), or -1. */
	public final int getFieldPosition() {
		return fieldPosition;
	}

	/** The format index of the shape's date field. */
	public final int getDateTimeFormat() {
		return dateTimeFormat;
	}

	public final void setField(final int fieldPosition, final int dateTimeFormat) {
		this.fieldPosition = fieldPosition;
		this.dateTimeFormat = dateTimeFormat;
	}

	public final PresentationRef getDocument() {
		return document;
	}

	public final void setDocument(final PresentationRef document) {
		this.document = document;
	}

	/** The document's fonts, in the order runs name them. */
	public final void setFonts(final List<ConverterBase.FontFace> fonts) {
		this.fonts = fonts;
	}

	/** The document's font a run's font property names, or null. */
	public final ConverterBase.FontFace getFontFace(final PropertyItem index) {
		final int at = index.getValue();
		return fonts == null || at < 0 || at >= fonts.size() ? null : fonts.get(at);
	}

	public final DefaultRunProperties getDefaultRunProperties() {
		return defaultRunProperties;
	}

	public final void setDefaultRunProperties(final DefaultRunProperties defaultRunProperties) {
		this.defaultRunProperties = defaultRunProperties;
	}

	/** The levels of the document's default text style, which text that is no placeholder's follows. */
	public final void setDefaultLevels(final ConverterBase.ParagraphStyle[] defaultLevels) {
		this.defaultLevels = defaultLevels;
	}

	/** The bullet character of text of the level that is no placeholder's: its default level's, else the first level's, else a dot. */
	public final int getDefaultBulletChar(final int level) {
		if (level < defaultLevels.length && defaultLevels[level].bulletChar > 0)
			return defaultLevels[level].bulletChar;
		return defaultLevels.length > 0 && defaultLevels[0].bulletChar > 0 ? defaultLevels[0].bulletChar : 0x2022;
	}

	/** The placeholder styles of the master of the given role. */
	public final PlaceholderStyles getMasterStyles(final int role) {
		PlaceholderStyles styles = masterStyles.get(role);
		if (styles == null) {
			styles = new PlaceholderStyles();
			masterStyles.put(role, styles);
		}
		return styles;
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
