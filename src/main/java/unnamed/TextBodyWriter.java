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

	/** Whether writeText first takes out the text body's paragraphs. */
	private boolean replaceMode;

	public TextBodyWriter(final Node paragraph) {
		this.paragraph = paragraph;
	}

	public static TextBodyWriter forNode(final Node paragraph) {
		return new TextBodyWriter(paragraph);
	}

	public static TextBodyWriter wrapShape(final Node paragraph) {
		return new TextBodyWriter(paragraph);
	}

	/** The paragraph node; its context is the paragraph's shape. */
	public final Node getHandler() {
		return paragraph;
	}

	public final Node getParagraph() {
		return paragraph;
	}

	public final Node getShapeNode() {
		return paragraph;
	}

	/** The paragraph's first run, or null when it has none. */
	public final TextPosition getFirstRun() {
		final Node run = paragraph.getChild(ElementType.A2006_R, 0);
		return run == null ? null : new TextPosition(run);
	}

	/** The paragraph's last run, or null when it has none. */
	public final TextPosition getLastRun() {
		Node last = null;
		Node run;
		for (int i = 0; (run = paragraph.getChild(ElementType.A2006_R, i)) != null; i++)
			last = run;
		return last == null ? null : new TextPosition(last);
	}

	/** The text of the paragraph's runs, in order. */
	public final String getText() {
		final StringBuilder text = new StringBuilder();
		for (TextPosition run = getFirstRun(); run != null; run = run.getNextRun())
			if (run.getElement() != null)
				text.append(run.getElement().getText());
		return text.toString();
	}

	/** The next paragraph of the same text body, or null after the last one. */
	public final TextBodyWriter getNext() {
		final Node node = sibling(paragraph, 1);
		return node == null ? null : new TextBodyWriter(node);
	}

	/** The previous paragraph of the same text body, or null before the first one. */
	public final TextBodyWriter getPrevious() {
		final Node node = sibling(paragraph, -1);
		return node == null ? null : new TextBodyWriter(node);
	}

	/**
	 * The child of the node's parent that stands delta places from the node among the children of
	 * the node's own kind, or null past either end.
	 */
	static Node sibling(final Node node, final int delta) {
		final Node parent = node.getParentNode();
		if (parent == null)
			return null;
		Node child;
		for (int i = 0; (child = parent.getChild(node.getType(), i)) != null; i++) {
			if (child == node)
				return i + delta < 0 ? null : parent.getChild(node.getType(), i + delta);
		}
		return null;
	}

	/**
	 * The paragraph's first run; a paragraph without runs gets one, before its end. With withText
	 * the run also gets an (empty) text piece when it has none.
	 */
	public final TextPosition ensureRun(final boolean withText) {
		Node run = paragraph.getChild(ElementType.A2006_R, 0);
		if (run == null) {
			final Node endProperties = paragraph.getChild(ElementType.A2006_ENDPARARPR, 0);
			run = paragraph.getRunList().insertChild(new NodeCursor(endProperties != null ? endProperties : paragraph.getEnd()), ElementType.A2006_R);
		}
		final TextPosition position = new TextPosition(run);
		if (withText && position.getElement() == null)
			position.insert(0, "");
		return position;
	}

	/** The position offset characters into the paragraph's text, counted over its runs. */
	public final NodePosition positionAt(final int offset) {
		return new TextPosition(paragraph).atOffset(offset);
	}

	/** Takes the paragraph, with everything in it, out of its text body. */
	public final void remove() {
		final TextRunList list = paragraph.getRunList();
		if (list == null)
			return;
		final Node last = paragraph.getEnd() == null ? paragraph : paragraph.getEnd();
		Node node = paragraph;
		while (node != null) {
			final Node next = node == last ? null : node.getNextSibling();
			list.remove(node);
			node = next;
		}
	}

	/** The editor of the shape whose text body holds the paragraph. */
	public final ShapeEditor getDocument() {
		Node shape = paragraph.getAncestor(ElementType.P2006_SP);
		if (shape == null)
			shape = paragraph.getAncestor(ElementType.P2006_TXBODY);
		return new ShapeEditor((ShapeNode) shape);
	}

	/** Gives this paragraph the properties (a:pPr) of the other paragraph, in place of its own. */
	public final void copyFrom(final Node other) {
		final Node source = other.getChild(ElementType.A2006_PPR, 0);
		final Node own = paragraph.getChild(ElementType.A2006_PPR, 0);
		if (source == own)
			return;
		if (own != null)
			paragraph.getRunList().moveRange(new NodeCursor(new TextRunList()), own, own.getEnd().getNextSibling());
		if (source != null) {
			final TextRunList copy = PoolManager.copyNodes(source, source.getEnd().getNextSibling());
			copy.moveRange(new NodeCursor(paragraph.getNextSibling()), copy.getFirstNode(), null);
		}
	}

	/**
	 * Splits the paragraph before the character at the position: a new paragraph just after this
	 * one, with the same properties, takes the text from there on. Returns its writer.
	 */
	public final TextBodyWriter splitAt(final NodePosition position) {
		final TextPosition run = new TextPosition(position.getNode());
		final Node first = position.getOffset() > 0 ? run.splitAt(position.getOffset()).getParagraph() : run.getParagraph();
		final TextBodyWriter next = new TextBodyWriter(paragraph.getEnd().newChild());
		next.copyFrom(paragraph);
		paragraph.getRunList().moveRange(new NodeCursor(next.paragraph.getEnd()), first, paragraph.getEnd());
		return next;
	}

	/** Takes out the break after this paragraph: the next paragraph's runs join this one. */
	public final void removeAll() {
		final TextBodyWriter next = getNext();
		if (next == null)
			return;
		final Node properties = next.paragraph.getChild(ElementType.A2006_PPR, 0);
		final Node from = properties != null ? properties.getEnd().getNextSibling() : next.paragraph.getNextSibling();
		final Node endProperties = paragraph.getChild(ElementType.A2006_ENDPARARPR, 0);
		if (from != next.paragraph.getEnd())
			paragraph.getRunList().moveRange(new NodeCursor(endProperties != null ? endProperties : paragraph.getEnd()), from,
					next.paragraph.getEnd());
		if (endProperties != null && paragraph.getChild(ElementType.A2006_ENDPARARPR, 1) != null)
			paragraph.getRunList().moveRange(new NodeCursor(new TextRunList()), endProperties, endProperties.getEnd().getNextSibling());
		next.remove();
	}

	/** Moves the position from the end of its run to the first character of the next run. */
	public final void prepare(final NodePosition position) {
		final TextPosition next = new TextPosition(position.getNode()).getNextRun();
		if (next != null && next.getElement() != null)
			position.assign(next.getElement(), 0);
	}

	/**
	 * Removes count characters at the position from its run; a run left empty goes too, unless it
	 * is the only run of the paragraph (onlyRun).
	 */
	public final void applyRange(final NodePosition position, final int count, final boolean onlyRun) {
		final TextPosition run = new TextPosition(position.getNode());
		final int length = run.getLength();
		final int start = Math.max(0, Math.min(position.getOffset(), length));
		run.removeRange(start, Math.min(count, length - start));
		if (run.getLength() == 0 && !onlyRun) {
			final Node node = run.getParagraph();
			node.getRunList().moveRange(new NodeCursor(new TextRunList()), node, node.getEnd().getNextSibling());
		}
	}

	/**
	 * Takes off the paragraph's bullet of the given kind (a:buNone in its place), as deleting
	 * into an empty bulleted paragraph does; another kind stays.
	 */
	public final void setBullet(final BulletType type) {
		final Node properties = paragraph.getChild(ElementType.A2006_PPR, 0);
		final SlideParagraphProperties current = new SlideParagraphProperties(paragraph);
		if (properties == null || type == BulletType.TextBulletType_buNone || current.getBullet().getType() != type)
			return;
		for (final ElementType kind : new ElementType[] { ElementType.A2006_BUAUTONUM, ElementType.A2006_BUCHAR, ElementType.A2006_BUBLIP }) {
			final Node old = properties.getChild(kind, 0);
			if (old != null)
				properties.getRunList().moveRange(new NodeCursor(new TextRunList()), old, old.getEnd().getNextSibling());
		}
		setBullet(BulletType.TextBulletType_buNone, null, null, current.getLevel());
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
		ensureChild(ensureProperties(), ElementType.A2006_BUAUTONUM).setProperty(PropertyKey.PR_A2006_BUAUTONUM_TYPE, scheme);
	}

	/**
	 * Gives the paragraph a bullet of the given kind at the given list level: the value of that
	 * kind comes from bullet, and fontName (when not null) becomes the bullet font. Bullet elements
	 * of another kind are expected to have been taken out already.
	 */
	public final void setBullet(final BulletType type, final String fontName, final BulletProperties bullet, final int level) {
		final Node properties = ensureProperties();
		properties.setProperty(PropertyKey.PR_A2006_TXPPR_LVL, Integer.valueOf(level));
		if (fontName != null)
			ensureChild(properties, ElementType.A2006_BUFONT).setProperty(PropertyKey.PR_A2006_BUFONT_TYPEFACE, fontName);
		switch (type) {
		case TextBulletType_buNone:
			ensureChild(properties, ElementType.A2006_BUNONE);
			break;
		case TextBulletType_buAutoNum:
			ensureChild(properties, ElementType.A2006_BUAUTONUM).setProperty(PropertyKey.PR_A2006_BUAUTONUM_TYPE, bullet.getAutoNumScheme());
			break;
		case TextBulletType_buChar:
			ensureChild(properties, ElementType.A2006_BUCHAR).setProperty(PropertyKey.PR_A2006_BUCHAR_CHAR, bullet.getCharValue());
			break;
		case TextBulletType_buBlip:
			ensureChild(ensureChild(properties, ElementType.A2006_BUBLIP), ElementType.A2006_BLIP).setProperty(PropertyKey.PR_A2006_BLIP_EMBED, bullet.getBlipValue());
			break;
		}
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
	 * Sets the line spacing: type SPACING_POINTS or SPACING_PERCENT. The value is stored as
	 * getSpacingPoints and getSpacingPercent return it: points in hundredths, so 2 is stored as 200,
	 * and percent in thousandths, so 2 is stored as 2000.
	 * The other kind of spacing is cleared.
	 */
	public final void setSpacing(final int amount, final int type) {
		clearSpacing();
		final Node properties = ensureProperties();
		final Node lineSpacing = properties.getRunList().insertChild(new NodeCursor(properties.getNext()), ElementType.A2006_LNSPC);
		final ElementType kind = type == SPACING_PERCENT ? ElementType.A2006_SPCPCT : ElementType.A2006_SPCPTS;
		final PropertyKey key = type == SPACING_PERCENT ? PropertyKey.PR_A2006_SPCPCT_VAL : PropertyKey.PR_A2006_SPCPTS_VAL;
		lineSpacing.getRunList().insertChild(new NodeCursor(lineSpacing.getNext()), kind).setProperty(key, Integer.valueOf(amount * (type == SPACING_PERCENT ? 1000 : 100)));
	}

	/** Drops the paragraph's own line spacing (its a:lnSpc). */
	public final void clearSpacing() {
		final Node properties = paragraph.getChild(ElementType.A2006_PPR, 0);
		final Node lineSpacing = properties == null ? null : properties.getChild(ElementType.A2006_LNSPC, 0);
		if (lineSpacing != null)
			paragraph.getRunList().moveRange(new NodeCursor(new TextRunList()), lineSpacing, lineSpacing.getEnd().getNextSibling());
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

	public final TextBodyWriter setReplaceMode(final boolean replaceMode) {
		this.replaceMode = replaceMode;
		return this;
	}

	/**
	 * Writes the text into the text body (p:txBody) this writer was made on, its start or end node:
	 * a paragraph per line, after its paragraphs, or in place of them in replace mode.
	 */
	public final void writeText(final String text) {
		final Node body = paragraph.getElement();
		final TextRunList list = body.getRunList();
		if (replaceMode)
			for (Node old; (old = body.getChild(ElementType.A2006_P, 0)) != null;)
				list.moveRange(new NodeCursor(new TextRunList()), old, old.getEnd().getNextSibling());
		for (final String line : text.split("\n", -1)) {
			final Node added = list.insertChild(new NodeCursor(body.getEnd()), ElementType.A2006_P);
			if (line.length() == 0)
				continue;
			final Node run = list.insertChild(new NodeCursor(added.getEnd()), ElementType.A2006_R);
			final Node t = list.insertChild(new NodeCursor(run.getEnd()), ElementType.A2006_T);
			new TextNode2(new NodeCursor(t.getEnd()), line);
		}
	}

	/** The parent's first child of the given kind, appended as its last child when it has none. */
	private static Node ensureChild(final Node parent, final ElementType type) {
		final Node child = parent.getChild(type, 0);
		return child != null ? child : parent.getRunList().insertChild(new NodeCursor(parent.getEnd()), type);
	}

	/** The paragraph's a:pPr, added as its first child when it has none. */
	private Node ensureProperties() {
		Node properties = paragraph.getChild(ElementType.A2006_PPR, 0);
		if (properties == null)
			properties = paragraph.getRunList().insertChild(new NodeCursor(paragraph.getNext()), ElementType.A2006_PPR);
		return properties;
	}
}
