package unnamed;

/**
 * The box of one shape of a slide (p:sp, p:pic, p:graphicFrame, or a group p:grpSp whose children
 * are the boxes of its shapes). A shape with text holds the box of its text frame.
 */
public class ShapeBox extends Shape {
	/** The text frame slot of a shape: the box of its text body, or null while it has none. */
	public static final class TextFrame {
		private Shape content;

		public final Shape getContent() {
			return content;
		}

		public final void setContent(final Shape content) {
			this.content = content;
		}

		/** The box of the text body, whose text blocks hold the shape's text. */
		public final Shape getTextBody() {
			return content;
		}
	}

	private final TextFrame textFrame = new TextFrame();

	private Node reference;

	private int elapsed;

	public ShapeBox() {
	}

	public ShapeBox(final Node shape) {
		super(shape);
	}

	public final TextFrame getTextFrame() {
		return textFrame;
	}

	/** The shape's bounds on the slide. */
	public final FloatRect getBounds() {
		return fillBounds(new FloatRect());
	}

	/** The shape id (p:cNvPr id), or -1 when the node gives none. */
	public final int getId() {
		final Node node = getNode();
		if (node == null)
			return -1;
		Node properties = null;
		for (final ElementType type : new ElementType[] { ElementType.P2006_NVSPPR, ElementType.P2006_NVPICPR,
				ElementType.P2006_NVGRPSPPR, ElementType.P2006_NVCXNSPPR }) {
			final Node group = node.getChild(type, 0);
			if (group != null && (properties = group.getChild(ElementType.P2006_CNVPR, 0)) != null)
				break;
		}
		if (properties == null)
			return -1;
		final Property id = properties.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
		if (id.empty())
			return -1;
		final Object value = id.getValue();
		return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
	}

	/** The placeholder this shape fills, or null when it is no placeholder. */
	public final ShapeRef getShapeRef() {
		return ShapeRef.of(getNode());
	}

	/** The layout or master shape this one takes its place and look from, or null. */
	public final Node getReference() {
		return reference;
	}

	public final void setReference(final Node reference) {
		this.reference = reference;
	}

	/** True for a shape inside a group. */
	public final boolean isGrouped() {
		final Node parent = getParent() == null ? null : getParent().getNode();
		return parent != null && parent.getType() == ElementType.P2006_GRPSP;
	}

	/** The time, in milliseconds, the shape's animation has run. */
	public final int getElapsed() {
		return elapsed;
	}

	public final void setElapsed(final int elapsed) {
		this.elapsed = elapsed;
	}
}
