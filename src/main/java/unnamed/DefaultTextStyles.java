package unnamed;

/**
 * The document's environment (0x03F2) as the default text style of its slides: the levels of its
 * text style atom (0x0FA3, the style of text that is no placeholder's), over the document's
 * default paragraph (0x0FA5, after two reserved bytes) and character (0x0FA4) properties.
 */
public final class DefaultTextStyles extends TextStyleElement {
	private ConverterBase.ParagraphStyle[] levels = new ConverterBase.ParagraphStyle[0];
	private final Level defaults = new Level();

	@Override
	protected void parse() {
		for (final ActionRecord child : getChildren()) {
			final int type = child.getRecordType() & 0xFFFF;
			if (type == 0x0FA3)
				levels = ((TextStyleElement) child).getLevels();
			else if (type == 0x0FA5 && child.getData().length >= 6) {
				offset = 2;
				readParagraph(child.getData(), defaults);
			} else if (type == 0x0FA4 && child.getData().length >= 4) {
				offset = 0;
				readCharacter(child.getData(), defaults);
			}
		}
	}

	/** The levels of the style, the first level's first. */
	public final ConverterBase.ParagraphStyle[] getSlideLevelStyles() {
		return levels;
	}

	/** What each level takes where it leaves a property out: the document's defaults. */
	public final ConverterBase.ParagraphStyle[] getLayoutLevelStyles() {
		final ConverterBase.ParagraphStyle[] layout = new ConverterBase.ParagraphStyle[levels.length];
		java.util.Arrays.fill(layout, defaults);
		return layout;
	}
}
