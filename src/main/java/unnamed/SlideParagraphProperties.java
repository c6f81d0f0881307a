package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The properties a paragraph of a slide gives itself in its a:pPr: list level, alignment, indents,
 * direction and bullet. Read from the nodes each time, so a change through TextBodyWriter shows at
 * once. A property the paragraph does not give comes from the list style levels given with it (the
 * bullet, its colour and font, margin, indent, line spacing and default run properties), else has
 * its default here.
 */
public final class SlideParagraphProperties {
	/** A bullet's kinds go together: a paragraph's buNone hides a list style's buChar. */
	private static final List<ElementType> BULLETS = Arrays.asList(ElementType.A2006_BUNONE, ElementType.A2006_BUCHAR,
			ElementType.A2006_BUAUTONUM, ElementType.A2006_BUBLIP);

	private final Node properties;

	/** The paragraph's own properties, then its list style levels, nearest first. */
	private final List<Node> sources = new ArrayList<Node>();

	/** The properties of the paragraph node (a:p); a paragraph without a:pPr has only defaults. */
	public SlideParagraphProperties(final Node paragraph) {
		this(paragraph, Collections.<Node>emptyList());
	}

	/** The properties of the paragraph node, with the list style levels that give what it doesn't, nearest first. */
	public SlideParagraphProperties(final Node paragraph, final List<Node> levels) {
		this.properties = paragraph == null ? null : paragraph.getChild(ElementType.A2006_PPR, 0);
		sources.add(properties);
		sources.addAll(levels);
	}

	private SlideParagraphProperties(final Node properties, final boolean direct) {
		this.properties = properties;
		sources.add(properties);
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
		for (final Node node : sources)
			for (final ElementType kind : BULLETS.contains(type) ? BULLETS : Collections.singletonList(type))
				if (node != null && node.getChild(kind, 0) != null)
					return node.getChild(type, 0);
		return null;
	}

	/** The number the paragraph's properties, else its nearest list style level, give for the key. */
	private int given(final PropertyKey key) {
		for (final Node node : sources)
			if (read(node, key) instanceof Number)
				return readInt(node, key, 0);
		return 0;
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
		return given(PropertyKey.PR_A2006_TXPPR_INDENT);
	}

	public final int getMarginLeft() {
		return given(PropertyKey.PR_A2006_TXPPR_MARL);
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

	/** The bullet's own colour (a:buClr), else the one the paragraph's text takes by default (a:defRPr's fill), else black as text is drawn. */
	public final ArgbColor getBulletColor() {
		Node color = child(ElementType.A2006_BUCLR);
		if (color == null && child(ElementType.A2006_DEFRPR) != null)
			color = child(ElementType.A2006_DEFRPR).getChild(ElementType.A2006_SOLIDFILL, 0);
		return color == null ? ArgbColor.black() : ShapeBox.colorOf(color);
	}

	/** The run properties the paragraph gives its text by default (a:defRPr). */
	public final RunDefaults getRunProperties() {
		return new RunDefaults(child(ElementType.A2006_DEFRPR));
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
