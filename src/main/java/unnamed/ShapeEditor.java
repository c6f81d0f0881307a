package unnamed;

/**
 * Edits one shape (p:sp and the like) in its slide's tree: its fill, text anchoring and direction,
 * its place in the drawing order, and the conversion between positions in its text and character
 * indexes counted over the whole text.
 */
public final class ShapeEditor {
	private final ShapeNode shape;

	public ShapeEditor(final ShapeNode shape) {
		this.shape = shape;
	}

	/** The number of characters of the shape's text before the position. */
	public final int toIndex(final NodePosition position) {
		int index = 0;
		final Node end = shape.getEnd();
		for (Node node = shape; node != null && node != end; node = node.getNextSibling()) {
			if (node == position.getNode())
				return index + position.getOffset();
			if (node instanceof TextNode2)
				index += ((TextNode2) node).getLength();
		}
		return index;
	}

	/** The shape's text: the text of its runs in order, as toIndex counts it. */
	public final String getText() {
		final StringBuilder text = new StringBuilder();
		final Node end = shape.getEnd();
		for (Node node = shape; node != null && node != end; node = node.getNextSibling())
			if (node instanceof TextNode2)
				text.append(((TextNode2) node).getText());
		return text.toString();
	}

	/** The shape's first paragraph, or null when it has no text body or no paragraph. */
	public final TextBodyWriter getFirstParagraph() {
		final Node body = shape.getChild(ElementType.P2006_TXBODY, 0);
		final Node paragraph = body == null ? null : body.getChild(ElementType.A2006_P, 0);
		return paragraph == null ? null : new TextBodyWriter(paragraph);
	}

	public final int indexOf(final NodePosition position) {
		return toIndex(position);
	}

	public final ShapeNode getRootNode() {
		return shape;
	}

	/**
	 * Deletes the text from start to end, the end's character included, across runs and
	 * paragraphs: the paragraphs between go, and the end's paragraph joins the start's. start keeps
	 * its node and offset.
	 */
	public static void normalize(final NodePosition start, final NodePosition end) {
		final Node startRun = start.getNode().getAncestor(ElementType.A2006_R);
		final Node endRun = end.getNode().getAncestor(ElementType.A2006_R);
		if (startRun == null || endRun == null)
			return;
		final TextPosition first = new TextPosition(startRun);
		final TextPosition last = new TextPosition(endRun);
		if (startRun == endRun) {
			first.removeRange(start.getOffset(), Math.min(first.getLength(), end.getOffset() + 1) - start.getOffset());
			return;
		}
		first.removeRange(start.getOffset(), first.getLength() - start.getOffset());
		last.removeRange(0, Math.min(last.getLength(), end.getOffset() + 1));
		final Node startParagraph = startRun.getAncestor(ElementType.A2006_P);
		final Node endParagraph = endRun.getAncestor(ElementType.A2006_P);
		if (startParagraph == endParagraph) {
			drop(startRun.getEnd().getNextSibling(), endRun);
			return;
		}
		drop(startRun.getEnd().getNextSibling(), startParagraph.getEnd());
		drop(startParagraph.getEnd().getNextSibling(), endParagraph);
		final Node properties = endParagraph.getChild(ElementType.A2006_PPR, 0);
		drop(properties != null ? properties.getEnd().getNextSibling() : endParagraph.getNextSibling(), endRun);
		new TextBodyWriter(startParagraph).removeAll();
	}

	/** Takes the nodes from first up to end (not included) out of their tree. */
	private static void drop(final Node first, final Node end) {
		if (first != null && first != end)
			first.getRunList().moveRange(new NodeCursor(new TextRunList()), first, end);
	}

	/** The position of the character at index in the shape's text (see TextPosition.atOffset). */
	public final NodePosition positionAt(final int index) {
		return new TextPosition(shape).atOffset(index);
	}

	/** The shape's p:spPr, made after its non-visual properties when it has none. */
	private Node shapeProperties() {
		Node properties = shape.getChild(ElementType.P2006_SPPR, 0);
		if (properties == null) {
			final Node names = shape.getChild(ElementType.P2006_NVSPPR, 0);
			properties = shape.getRunList().insertElement(
					new NodeCursor(names != null ? names.getEnd().getNextSibling() : shape.getNextSibling()), ElementType.P2006_SPPR);
		}
		return properties;
	}

	/** Gives the shape a solid fill of the colour, in place of the fill it had. */
	public final void fill(final ArgbColor color) {
		final Node properties = shapeProperties();
		for (final ElementType kind : new ElementType[] { ElementType.A2006_NOFILL, ElementType.A2006_SOLIDFILL,
				ElementType.A2006_GRADFILL, ElementType.A2006_BLIPFILL, ElementType.A2006_PATTFILL }) {
			Node old;
			while ((old = properties.getChild(kind, 0)) != null)
				remove(old);
		}
		final Node geometry = properties.getChild(ElementType.A2006_PRSTGEOM, 0);
		final Node after = geometry != null ? geometry : properties.findChild("custGeom");
		final NodeCursor at = new NodeCursor(after != null ? after.getEnd().getNextSibling() : properties.getEnd());
		final Node solid = named(properties.getRunList().insertElement(at, ElementType.A2006_SOLIDFILL), "a:solidFill");
		final Node rgb = named(solid.getRunList().insertElement(new NodeCursor(solid.getEnd()), ElementType.A2006_SRGBCLR), "a:srgbClr");
		rgb.setProperty(PropertyKey.PR_A2006_SRGBCLR_VAL, String.format("%06X", color.getArgb() & 0xFFFFFF));
	}

	/** The shape's a:ln, made at the end of its spPr when it has none. */
	private Node lineProperties() {
		final Node properties = shapeProperties();
		Node line = properties.findChild("ln");
		if (line == null)
			line = named(properties.getRunList().insertElement(new NodeCursor(properties.getEnd()), ElementType.UNKNOWN), "a:ln");
		return line;
	}

	/** Gives a node made in the program the name it is written and read by (a:solidFill). */
	static Node named(final Node node, final String name) {
		node.setMarkup(new PartXmlReader.Markup(name));
		return node;
	}

	/** Gives the shape's line a solid colour, in place of the fill it had. */
	public final void line(final ArgbColor color) {
		final Node line = lineProperties();
		for (final ElementType kind : new ElementType[] { ElementType.A2006_NOFILL, ElementType.A2006_SOLIDFILL,
				ElementType.A2006_GRADFILL, ElementType.A2006_PATTFILL }) {
			Node old;
			while ((old = line.getChild(kind, 0)) != null)
				remove(old);
		}
		final Node solid = named(line.getRunList().insertElement(new NodeCursor(line.getNextSibling()), ElementType.A2006_SOLIDFILL), "a:solidFill");
		final Node rgb = named(solid.getRunList().insertElement(new NodeCursor(solid.getEnd()), ElementType.A2006_SRGBCLR), "a:srgbClr");
		rgb.setProperty(PropertyKey.PR_A2006_SRGBCLR_VAL, String.format("%06X", color.getArgb() & 0xFFFFFF));
	}

	/** Sets the dash of the shape's line (a:prstDash), just after the line's fill. */
	public final void effect(final LineDashStyle dash) {
		final Node line = lineProperties();
		final Node old = line.findChild("prstDash");
		if (old != null)
			remove(old);
		Node fill = null;
		for (final ElementType kind : new ElementType[] { ElementType.A2006_NOFILL, ElementType.A2006_SOLIDFILL,
				ElementType.A2006_GRADFILL, ElementType.A2006_PATTFILL })
			if (fill == null)
				fill = line.getChild(kind, 0);
		final Node before = fill != null ? fill.getEnd().getNextSibling() : line.getNextSibling();
		named(line.getRunList().insertElement(new NodeCursor(before), ElementType.UNKNOWN), "a:prstDash").setAttribute("val", dash.toString());
	}

	/** Sets how the text sits in the shape (bodyPr anchor) and whether it is centred (anchorCtr). */
	public final void applyAnchor(final AnchorType anchor, final Boolean centred) {
		final Node body = bodyProperties();
		body.setProperty(PropertyKey.PR_A2006_BODYPR_ANCHOR, anchor);
		body.setProperty(PropertyKey.PR_A2006_BODYPR_ANCHORCTR, centred);
	}

	/** Sets the text direction (bodyPr vert) on the given body properties, or on the shape's own. */
	public final void setVertical(final ShapeNode bodyProperties, final Orientation orientation) {
		(bodyProperties != null ? bodyProperties : bodyProperties()).setProperty(PropertyKey.PR_A2006_BODYPR_VERT,
				orientation == Orientation.HORZ ? null : orientation);
	}

	/**
	 * Moves the shape to the given place in the drawing order of the shapes beside it (0 is the
	 * back); past the last place it goes to the front.
	 */
	public final void setIndex(final int index) {
		final Node parent = shape.getChild();
		if (parent == null)
			return;
		Node before = null;
		int count = 0;
		for (Node node = parent.getNextSibling(); node != null && node != parent.getEnd(); node = node.getEnd() == null
				? node.getNextSibling() : node.getEnd().getNextSibling()) {
			if (node == shape || !isShape(node.getType()))
				continue;
			if (count++ == index) {
				before = node;
				break;
			}
		}
		final TextRunList list = shape.getRunList();
		list.moveRange(new NodeCursor(before != null ? before : parent.getEnd()), shape, shape.getEnd().getNextSibling());
	}

	/** The editor of the shape just before this one among its siblings, or null when it comes first. */
	public final ShapeEditor getPrevious() {
		final Node parent = shape.getChild();
		if (parent == null)
			return null;
		Node previous = null;
		for (Node node = parent.getNextSibling(); node != null && node != shape && node != parent.getEnd(); node = node.getEnd() == null
				? node.getNextSibling() : node.getEnd().getNextSibling()) {
			if (isShape(node.getType()))
				previous = node;
		}
		return previous == null ? null : new ShapeEditor((ShapeNode) previous);
	}

	public final ShapeNode getSource() {
		return shape;
	}

	/** The tree of the part that holds the shape. */
	public final TextRunList getTextBodyTarget() {
		return shape.getRunList();
	}

	/** Takes the shape out of its slide's tree; the returned list holds it until apply puts it back. */
	public final TextRunList getFrame() {
		final TextRunList frame = new TextRunList();
		shape.getRunList().moveRange(new NodeCursor(frame), shape, shape.getEnd().getNextSibling());
		return frame;
	}

	/**
	 * Puts a shape that getFrame took out back into the slide's shape tree: after previous, or
	 * first (just after grpSpPr) when previous is null.
	 */
	public static void apply(final ShapeNode slidePart, final ShapeNode previous, final ShapeNode shape) {
		if (shape == null)
			return;
		final Node before;
		if (previous != null) {
			before = previous.getEnd().getNextSibling();
		} else {
			final Node group = slidePart.getChild(ElementType.P2006_SPTREE, 0).getChild(ElementType.P2006_GRPSPPR, 0);
			before = group.getEnd().getNextSibling();
		}
		shape.getRunList().moveRange(new NodeCursor(before), shape, null);
	}

	private static boolean isShape(final ElementType type) {
		return type == ElementType.P2006_SP || type == ElementType.P2006_PIC || type == ElementType.P2006_GRPSP
				|| type == ElementType.P2006_GRAPHICFRAME || type == ElementType.P2006_CXNSP;
	}

	/** The shape's a:bodyPr, made (with its p:txBody) when the shape has none. */
	private Node bodyProperties() {
		return ensureChild(ensureChild(shape, ElementType.P2006_TXBODY, false), ElementType.A2006_BODYPR, true);
	}

	/** The first child of the kind, added first or last when the parent has none. */
	private static Node ensureChild(final Node parent, final ElementType type, final boolean first) {
		final Node child = parent.getChild(type, 0);
		if (child != null)
			return child;
		return parent.getRunList().insertElement(new NodeCursor(first ? parent.getNextSibling() : parent.getEnd()), type);
	}

	private static void remove(final Node element) {
		final TextRunList list = element.getRunList();
		final Node end = element.getEnd() == null ? element.getNextSibling() : element.getEnd().getNextSibling();
		list.moveRange(new NodeCursor(new TextRunList()), element, end);
	}
}
