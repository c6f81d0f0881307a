package unnamed;

/**
 * Base of the writers that turn the records of a binary presentation into Open XML elements. The
 * writers name the conversion's context context, runList, factory or builder; all are the same.
 */
public abstract class ConverterBase {
	protected final ConverterContext context;
	protected final ConverterContext runList;
	protected final ConverterContext factory;
	protected final ConverterContext builder;
	protected StyleContext colorPalette;

	protected ConverterBase(final ConverterContext context) {
		this.context = context;
		this.runList = context;
		this.factory = context;
		this.builder = context;
	}

	protected final StyleContext getPaletteHolder() {
		return colorPalette;
	}

	/**
	 * A 16.16 fixed-point property (a fraction, a size in points) times scale, as an int; -1 when
	 * the shape has no such property.
	 */
	protected static int getScaled(final PropertyValue value, final int scale) {
		return value == null ? -1 : (int) ((long) value.getValue() * scale / 65536);
	}

	protected static int scaleValue(final PropertyValue value, final int scale) {
		return getScaled(value, scale);
	}

	/** A 16.16 fixed-point angle in whole degrees. */
	protected static int getValue(final PropertyValue value) {
		return Math.round(value.getValue() / 65536f);
	}

	/** The angle in whole degrees; -1 when the shape has no angle. */
	protected static int angleOf(final PropertyValue value) {
		return value == null ? -1 : getValue(value);
	}

	/**
	 * The paragraph and character properties of a text style's level, or of a paragraph run or a
	 * character run of a shape's text (see {@link TextStyleElement}). A field that is absent is -1.
	 */
	public static class ParagraphStyle {
		int bulletFlags = -1, bulletChar = -1, bulletSize = -1, bulletColor = -1;
		int alignment = -1, lineSpacing = -1, spaceBefore = -1, spaceAfter = -1;
		int leftMargin = -1, indent = -1;
		int fontStyleMask, fontStyle = -1, fontSize = -1, color = -1;
		int fontRef = -1, eastAsianFontRef = -1;

		/** This style with each field it leaves absent taken from the other, when there is one. */
		final ParagraphStyle withDefaults(final ParagraphStyle other) {
			if (other == null)
				return this;
			final ParagraphStyle merged = new ParagraphStyle();
			merged.bulletFlags = bulletFlags != -1 ? bulletFlags : other.bulletFlags;
			merged.bulletChar = bulletChar != -1 ? bulletChar : other.bulletChar;
			merged.bulletSize = bulletSize != -1 ? bulletSize : other.bulletSize;
			merged.bulletColor = bulletColor != -1 ? bulletColor : other.bulletColor;
			merged.alignment = alignment != -1 ? alignment : other.alignment;
			merged.lineSpacing = lineSpacing != -1 ? lineSpacing : other.lineSpacing;
			merged.spaceBefore = spaceBefore != -1 ? spaceBefore : other.spaceBefore;
			merged.spaceAfter = spaceAfter != -1 ? spaceAfter : other.spaceAfter;
			merged.leftMargin = leftMargin != -1 ? leftMargin : other.leftMargin;
			merged.indent = indent != -1 ? indent : other.indent;
			// each style bit comes from the first style whose mask sets it
			merged.fontStyleMask = fontStyleMask | other.fontStyleMask;
			merged.fontStyle = fontStyle == -1 && other.fontStyle == -1 ? -1
					: (fontStyle & fontStyleMask) | (other.fontStyle & other.fontStyleMask & ~fontStyleMask);
			merged.fontSize = fontSize != -1 ? fontSize : other.fontSize;
			merged.color = color != -1 ? color : other.color;
			merged.fontRef = fontRef != -1 ? fontRef : other.fontRef;
			merged.eastAsianFontRef = eastAsianFontRef != -1 ? eastAsianFontRef : other.eastAsianFontRef;
			return merged;
		}
	}

	/**
	 * The properties of a run of characters, by the names the writers ask for: "font.color" (a
	 * colour in the form {@link StyleContext#resolveColor(int)} reads), "font.index" and
	 * "asian.font.index" (fonts of the document's font list), "font.size" (points) and the font
	 * style bits ({@link FontStyleProperty}). A property the run does not set is null.
	 */
	public static final class RunProperties {
		private final java.util.Map<String, PropertyItem> properties = new java.util.HashMap<String, PropertyItem>();

		/** The character properties of a text style level or a character run (its -1 fields are unset). */
		public RunProperties(final ParagraphStyle level) {
			if (level.color != -1)
				put("font.color", StyleContext.fromTextColor(level.color));
			put("font.index", level.fontRef);
			put("asian.font.index", level.eastAsianFontRef);
			put("font.size", level.fontSize);
			if (level.fontStyle != -1)
				properties.put(FontStyleProperty.NAME, new FontStyleProperty(level.fontStyleMask, level.fontStyle));
		}

		private void put(final String name, final int value) {
			if (value != -1)
				properties.put(name, new PropertyItem(name, value));
		}

		public final PropertyItem getProperty(final String name) {
			return properties.get(name);
		}
	}

	/** A font of the document's font list (0x0FB7): its face name, character set and pitch and family. */
	public static final class FontFace {
		private final String typeface;
		private final int charset;
		private final int pitchFamily;

		public FontFace(final byte[] data) {
			final String name = new String(data, 0, Math.min(64, data.length), java.nio.charset.Charset.forName("UTF-16LE"));
			final int end = name.indexOf('\u0000');
			typeface = end < 0 ? name : name.substring(0, end);
			charset = data.length > 64 ? data[64] & 0xFF : -1;
			pitchFamily = data.length > 67 ? data[67] & 0xFF : -1;
		}

		public final String getTypeface() {
			return typeface.length() == 0 ? null : typeface;
		}

		public final int getCharset() {
			return charset;
		}

		public final int getPitchFamily() {
			return pitchFamily;
		}
	}

	/** Writes the text of a run (a:t) into the run. */
	public static final class TextBodyWriter extends ConverterBase {
		public TextBodyWriter(final ConverterContext context, final StyleContext colorPalette) {
			super(context);
			this.colorPalette = colorPalette;
		}

		/** The text is the run's own, its characters startPos to endPos of the shape's text. */
		public final void writeText(final StringBuffer text, final XmlCursor run, final int startPos, final int endPos, final TextAttributes.Run defaults) {
			final XmlCursor content = context.addElement(new NodeCursor(run), ElementType.A2006_T).getCursor();
			new TextNode2(text.toString(), new NodeCursor(content));
		}
	}
}
