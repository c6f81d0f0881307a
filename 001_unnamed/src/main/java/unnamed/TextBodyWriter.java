package unnamed;

/**
 * Reads and writes the properties of one paragraph (a:p) of a text body: alignment, level and
 * indent, right-to-left flag, line spacing and auto numbering. They live in the paragraph's a:pPr,
 * which is added as its first child when a value is first written.
 */
public final class TextBodyWriter {
	/** Line spacing given in points (a:spcPts). */
	public static final int SPACING_POINTS = 0;
	/** Line spacing given in percent (a:spcPct). */
	public static final int SPACING_PERCENT = 1;

	private final Node paragraph;

	public TextBodyWriter(final Node paragraph) {
		this.paragraph = paragraph;
	}

	/** The paragraph node; its context is the paragraph's shape. */
	public final Node getHandler() {
		return paragraph;
	}

	public final Node getParagraph() {
		return paragraph;
	}

	/** The next paragraph of the same text body, or null after the last one. */
	public final TextBodyWriter getNext() {
		Node node = paragraph.getNextSibling();
		while (node != null && node.getType() != ElementType.A2006_P)
			node = node.getNextSibling();
		return node == null ? null : new TextBodyWriter(node);
	}

	/** The previous paragraph of the same text body, or null before the first one. */
	public final TextBodyWriter getPrevious() {
		Node node = paragraph.getPrevSibling();
		while (node != null && node.getType() != ElementType.A2006_P)
			node = node.getPrevSibling();
		return node == null ? null : new TextBodyWriter(node);
	}

	public final Alignment getAlignment() {
		return (Alignment) readProperty(paragraph.getChild(ElementType.A2006_PPR, 0), PropertyKey.PR_A2006_TXPPR_ALGN);
	}

	public final void setAlignment(final Alignment alignment) {
		ensureProperties().setProperty(PropertyKey.PR_A2006_TXPPR_ALGN, alignment);
	}

	/** Drops the paragraph's own alignment, so the one of its list style applies again. */
	public final void clearAlignment() {
		final Node properties = paragraph.getChild(ElementType.A2006_PPR, 0);
		if (properties != null)
			properties.setProperty(PropertyKey.PR_A2006_TXPPR_ALGN, null);
	}

	/** The paragraph's right-to-left flag, or null when the paragraph sets none. */
	public final Boolean getFlag() {
		return (Boolean) readProperty(paragraph.getChild(ElementType.A2006_PPR, 0), PropertyKey.PR_A2006_TXPPR_RTL);
	}

	public final void setFlag(final Boolean flag) {
		ensureProperties().setProperty(PropertyKey.PR_A2006_TXPPR_RTL, flag);
	}

	public final void clearFlag() {
		final Node properties = paragraph.getChild(ElementType.A2006_PPR, 0);
		if (properties != null)
			properties.setProperty(PropertyKey.PR_A2006_TXPPR_RTL, null);
	}

	/** Sets the list level (0 to 8) and the first-line indent that goes with it. */
	public final void setLevel(final int level, final int indent) {
		final Node properties = ensureProperties();
		properties.setProperty(PropertyKey.PR_A2006_TXPPR_LVL, Integer.valueOf(level));
		properties.setProperty(PropertyKey.PR_A2006_TXPPR_INDENT, Integer.valueOf(indent));
	}

	/** Numbers the paragraph in the given scheme (a:buAutoNum type). */
	public final void setNumbering(final NumberingScheme scheme) {
		final Node properties = ensureProperties();
		Node autoNumber = properties.getChild(ElementType.A2006_BUAUTONUM, 0);
		if (autoNumber == null)
			autoNumber = properties.getRunList().insertChild(new NodeCursor(properties.getNext()), ElementType.A2006_BUAUTONUM);
		autoNumber.setProperty(PropertyKey.PR_A2006_BUAUTONUM_TYPE, scheme);
	}

	/** The line spacing in points (a:spcPts val), or null when it is not given in points. */
	public final Integer getSpacingPoints() {
		return readSpacing(ElementType.A2006_SPCPTS, PropertyKey.PR_A2006_SPCPTS_VAL);
	}

	/** The line spacing in percent (a:spcPct val), or null when it is not given in percent. */
	public final Integer getSpacingPercent() {
		return readSpacing(ElementType.A2006_SPCPCT, PropertyKey.PR_A2006_SPCPCT_VAL);
	}

	/**
	 * Sets the line spacing: type SPACING_POINTS or SPACING_PERCENT. The value is stored in
	 * thousandths, as getSpacingPoints and getSpacingPercent return it, so 2 is stored as 2000.
	 * The other kind of spacing is cleared.
	 */
	public final void setSpacing(final int amount, final int type) {
		final Node properties = ensureProperties();
		Node lineSpacing = properties.getChild(ElementType.A2006_LNSPC, 0);
		if (lineSpacing == null)
			lineSpacing = properties.getRunList().insertChild(new NodeCursor(properties.getNext()), ElementType.A2006_LNSPC);
		clearSpacing();
		final ElementType kind = type == SPACING_PERCENT ? ElementType.A2006_SPCPCT : ElementType.A2006_SPCPTS;
		final PropertyKey key = type == SPACING_PERCENT ? PropertyKey.PR_A2006_SPCPCT_VAL : PropertyKey.PR_A2006_SPCPTS_VAL;
		Node value = lineSpacing.getChild(kind, 0);
		if (value == null)
			value = lineSpacing.getRunList().insertChild(new NodeCursor(lineSpacing.getNext()), kind);
		value.setProperty(key, Integer.valueOf(amount * 1000));
	}

	/** Drops the paragraph's own line spacing. */
	public final void clearSpacing() {
		final Node properties = paragraph.getChild(ElementType.A2006_PPR, 0);
		final Node lineSpacing = properties == null ? null : properties.getChild(ElementType.A2006_LNSPC, 0);
		if (lineSpacing == null)
			return;
		final Node points = lineSpacing.getChild(ElementType.A2006_SPCPTS, 0);
		if (points != null)
			points.setProperty(PropertyKey.PR_A2006_SPCPTS_VAL, null);
		final Node percent = lineSpacing.getChild(ElementType.A2006_SPCPCT, 0);
		if (percent != null)
			percent.setProperty(PropertyKey.PR_A2006_SPCPCT_VAL, null);
	}

	private Integer readSpacing(final ElementType kind, final PropertyKey key) {
		final Node properties = paragraph.getChild(ElementType.A2006_PPR, 0);
		final Node lineSpacing = properties == null ? null : properties.getChild(ElementType.A2006_LNSPC, 0);
		return (Integer) readProperty(lineSpacing == null ? null : lineSpacing.getChild(kind, 0), key);
	}

	/** The value of the node's property, or null when the node or the value is missing. */
	private static Object readProperty(final Node node, final PropertyKey key) {
		if (node == null)
			return null;
		final Property property = node.getProperty(key);
		return property.empty() ? null : property.getValue();
	}

	/** The paragraph's a:pPr, added as its first child when it has none. */
	private Node ensureProperties() {
		Node properties = paragraph.getChild(ElementType.A2006_PPR, 0);
		if (properties == null)
			properties = paragraph.getRunList().insertChild(new NodeCursor(paragraph.getNext()), ElementType.A2006_PPR);
		return properties;
	}
}
