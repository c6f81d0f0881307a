package unnamed;

/**
 * The properties a paragraph of a slide gives itself in its a:pPr: list level, alignment, indents,
 * direction and bullet. Read from the nodes each time, so a change through TextBodyWriter shows at
 * once. A property the paragraph does not give has its default here (what a list style or master
 * would give is not looked up).
 */
public final class SlideParagraphProperties {
	private final Node properties;

	/** The properties of the paragraph node (a:p); a paragraph without a:pPr has only defaults. */
	public SlideParagraphProperties(final Node paragraph) {
		this.properties = paragraph == null ? null : paragraph.getChild(ElementType.A2006_PPR, 0);
	}

	private SlideParagraphProperties(final Node properties, final boolean direct) {
		this.properties = properties;
	}

	/** The properties that a list style level (a:lvl1pPr to a:lvl9pPr) gives; null gives defaults. */
	public static SlideParagraphProperties ofLevel(final Node levelProperties) {
		return new SlideParagraphProperties(levelProperties, true);
	}

	private static Object read(final Node node, final PropertyKey key) {
		if (node == null)
			return null;
		final Property property = node.getProperty(key);
		return property.empty() ? null : property.getValue();
	}

	private Node child(final ElementType type) {
		return properties == null ? null : properties.getChild(type, 0);
	}

	private int readInt(final Node node, final PropertyKey key, final int fallback) {
		final Object value = read(node, key);
		return value instanceof Number ? ((Number) value).intValue() : fallback;
	}

	/** The list level, 0 to 8. */
	public final int getLevel() {
		return readInt(properties, PropertyKey.PR_A2006_TXPPR_LVL, 0);
	}

	public final int getListLevel() {
		return getLevel();
	}

	public final Alignment getAlignment() {
		final Object value = read(properties, PropertyKey.PR_A2006_TXPPR_ALGN);
		return value instanceof Alignment ? (Alignment) value : Alignment.L;
	}

	public final int getIndent() {
		return readInt(properties, PropertyKey.PR_A2006_TXPPR_INDENT, 0);
	}

	public final int getMarginLeft() {
		return readInt(properties, PropertyKey.PR_A2006_TXPPR_MARL, 0);
	}

	public final boolean isRightToLeft() {
		return Boolean.TRUE.equals(read(properties, PropertyKey.PR_A2006_TXPPR_RTL));
	}

	/** The first number of an auto-numbered list (buAutoNum startAt); 1 when not given. */
	public final int getStartAt() {
		return readInt(child(ElementType.A2006_BUAUTONUM), PropertyKey.PR_A2006_BUAUTONUM_STARTAT, 1);
	}

	/** The bullet font's typeface (buFont), or null to use the text's font. */
	public final String getBulletFont() {
		final Object value = read(child(ElementType.A2006_BUFONT), PropertyKey.PR_A2006_BUFONT_TYPEFACE);
		return value == null ? null : value.toString();
	}

	public final String getBulletFontName() {
		return getBulletFont();
	}

	/** The paragraph's bullet: none, a character, an auto number or a picture. */
	public final BulletProperties getBullet() {
		final BulletProperties bullet = new BulletProperties();
		Node node;
		if ((node = child(ElementType.A2006_BUCHAR)) != null) {
			bullet.setBulletType(BulletType.TextBulletType_buChar);
			final Object value = read(node, PropertyKey.PR_A2006_BUCHAR_CHAR);
			bullet.setCharValue(value == null ? null : value.toString());
		} else if ((node = child(ElementType.A2006_BUAUTONUM)) != null) {
			bullet.setBulletType(BulletType.TextBulletType_buAutoNum);
			final Object value = read(node, PropertyKey.PR_A2006_BUAUTONUM_TYPE);
			bullet.setAutoNumScheme(value instanceof NumberingScheme ? (NumberingScheme) value : null);
		} else if ((node = child(ElementType.A2006_BUBLIP)) != null) {
			bullet.setBulletType(BulletType.TextBulletType_buBlip);
			bullet.setBlipValue(read(node.getChild(ElementType.A2006_BLIP, 0), PropertyKey.PR_A2006_BLIP_EMBED));
		}
		return bullet;
	}

	public final BulletProperties getBulletProperties() {
		return getBullet();
	}

	/**
	 * The line spacing given in percent (a:lnSpc/a:spcPct val, thousandths of a percent: 150000 is
	 * one and a half lines); 0 when the paragraph gives none in percent.
	 */
	public final int getLineSpacing() {
		final Node lineSpacing = child(ElementType.A2006_LNSPC);
		return readInt(lineSpacing == null ? null : lineSpacing.getChild(ElementType.A2006_SPCPCT, 0), PropertyKey.PR_A2006_SPCPCT_VAL, 0);
	}

	/** The bullet's own colour (a:buClr), or null to use the text's. */
	public final ColorValue2 getBulletColor() {
		final Node color = properties == null ? null : properties.findChild("buClr");
		return color == null ? null : ShapeBox.colorOf(color);
	}

	/** The run properties the paragraph gives its text by default (a:defRPr). */
	public final RunDefaults getRunProperties() {
		return new RunDefaults(properties == null ? null : properties.getChild(ElementType.A2006_DEFRPR, 0));
	}

	/** The defaults of a paragraph's runs. */
	public static final class RunDefaults {
		private final Node properties;

		RunDefaults(final Node properties) {
			this.properties = properties;
		}

		/** The text size in hundredths of a point (sz); 18 pt when not given. */
		public final int getFontSize() {
			final Object size = read(properties, PropertyKey.PR_A2006_TXCPR_SZ);
			if (size instanceof Number)
				return ((Number) size).intValue();
			final String text = size != null ? size.toString() : properties == null ? null : properties.getAttribute("sz");
			try {
				return text == null ? TextRef.DEFAULT_SIZE : Integer.parseInt(text.trim());
			} catch (final NumberFormatException e) {
				return TextRef.DEFAULT_SIZE;
			}
		}
	}
}
