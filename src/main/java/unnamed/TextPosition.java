package unnamed;

import java.util.ArrayList;

/**
 * One text run (a:r) of a paragraph, reached from the run node or from any node inside it: its
 * text piece, its neighbours and the paragraph that holds it. Made on a paragraph or a text body
 * instead, it finds positions across all their runs (atOffset).
 */
public final class TextPosition {
	private final Node run;

	/** A node that is no run and lies in none stands for a run itself (a run just being added). */
	public TextPosition(final Node node) {
		final Node ancestor = node.getType() == ElementType.A2006_R ? null : node.getAncestor(ElementType.A2006_R);
		this.run = ancestor == null ? node : ancestor;
	}

	public static TextPosition forNode(final Node node) {
		return new TextPosition(node);
	}

	/** The run node; its context is the run's shape. */
	public final Node getHandler() {
		return run;
	}

	/**
	 * The run node itself, as the editing commands use it: its parent is the paragraph, where a
	 * sibling run is added.
	 */
	public final Node getParagraph() {
		return run;
	}

	/** The paragraph (a:p) that holds the run. */
	public final TextBodyWriter getWriter() {
		return new TextBodyWriter(run.getAncestor(ElementType.A2006_P));
	}

	/** The next run of the same paragraph, or null after the last one. */
	public final TextPosition getNextRun() {
		final Node node = TextBodyWriter.sibling(run, 1);
		return node == null ? null : new TextPosition(node);
	}

	/** The previous run of the same paragraph, or null before the first one. */
	public final TextPosition getPrevRun() {
		final Node node = TextBodyWriter.sibling(run, -1);
		return node == null ? null : new TextPosition(node);
	}

	/** The text piece of the run (a:t's content), or null when the run has no text yet. */
	public final TextNode2 getElement() {
		final Node text = run.getChild(ElementType.A2006_T, 0);
		return text == null ? null : (TextNode2) text.getChild(ElementType.P2006_PIECE, 0);
	}

	/** The position offset characters into the run's text. */
	public final NodePosition positionAt(final int offset) {
		return new NodePosition(getElement(), offset);
	}

	/**
	 * The position of the character at offset, counted over the text of every run below this
	 * node, in order (a paragraph end counts no character). Past the end it is the end of the last
	 * run; null when there is no text at all.
	 */
	public final NodePosition atOffset(final int offset) {
		final ArrayList<Node> runs = new ArrayList<Node>();
		collectRuns(run, runs);
		int start = 0;
		NodePosition last = null;
		for (final Node node : runs) {
			final TextPosition position = new TextPosition(node);
			if (position.getElement() == null)
				continue;
			final int length = position.getLength();
			if (offset < start + length)
				return position.positionAt(offset - start);
			start += length;
			last = position.positionAt(length);
		}
		return last;
	}

	private static void collectRuns(final Node node, final ArrayList<Node> runs) {
		if (node.getType() == ElementType.A2006_R) {
			runs.add(node);
			return;
		}
		Node child;
		if (node.getType() == ElementType.A2006_P) {
			for (int i = 0; (child = node.getChild(ElementType.A2006_R, i)) != null; i++)
				runs.add(child);
			return;
		}
		final Node body = node.getChild(ElementType.P2006_TXBODY, 0);
		final Node parent = body == null ? node : body;
		for (int i = 0; (child = parent.getChild(ElementType.A2006_P, i)) != null; i++)
			collectRuns(child, runs);
	}

	public final int getLength() {
		final TextNode2 text = getElement();
		return text == null ? 0 : text.getLength();
	}

	/**
	 * Inserts text at offset into the run's text; a run without text gets its a:t and text piece
	 * first.
	 */
	public final void insert(final int offset, final String text) {
		TextNode2 piece = getElement();
		if (piece == null) {
			Node textNode = run.getChild(ElementType.A2006_T, 0);
			if (textNode == null)
				textNode = run.getRunList().insertChild(new NodeCursor(run.getEnd()), ElementType.A2006_T);
			piece = (TextNode2) textNode.getRunList().insertChild(new NodeCursor(textNode.getEnd()), ElementType.P2006_PIECE);
		}
		piece.setText(new StringBuilder(piece.getText()).insert(offset, text).toString());
	}

	/**
	 * Places the run's layout box at the given left offset, as the indent commands move the runs
	 * of a paragraph whose level changed; nothing happens while the run is not laid out.
	 */
	public final void setOffset(final int offset) {
		final Shape shape = run.getShape();
		if (shape != null)
			shape.setX(offset);
	}

	/** The run node. */
	public final ShapeNode getParentNode() {
		return (ShapeNode) run;
	}

	/** The run's text piece, where a position in the run points. */
	public final Node getRun() {
		return getElement();
	}

	/**
	 * Splits the run at offset: this run keeps the text before it, and a copy of the run (same
	 * a:rPr) put just after it gets the rest. Returns the copy.
	 */
	public final TextPosition splitAt(final int offset) {
		final Node after = run.getEnd().getNextSibling();
		final TextRunList copy = PoolManager.copyNodes(run, after);
		final Node first = copy.getFirstNode();
		copy.moveRange(new NodeCursor(after), first, null);
		final TextPosition next = new TextPosition(first);
		final String text = getElement() == null ? "" : getElement().getText();
		final int at = Math.max(0, Math.min(offset, text.length()));
		if (getElement() != null) {
			getElement().setText(text.substring(0, at));
			next.getElement().setText(text.substring(at));
		}
		return next;
	}

	/** The run's a:rPr, made as its first child when it has none. */
	private Node properties() {
		final Node properties = run.getChild(ElementType.A2006_RPR, 0);
		if (properties != null)
			return properties;
		return ShapeEditor.named(run.getRunList().insertElement(new NodeCursor(run.getNextSibling()), ElementType.A2006_RPR), "a:rPr");
	}

	public final void apply(final FontWeight weight) {
		properties().setProperty(PropertyKey.PR_A2006_TXCPR_B, weight == FontWeight.BOLD || weight == FontWeight.ULTRA_BOLD || weight == FontWeight.BLACK ? "1" : "0");
	}

	public final void apply(final FontSlant slant) {
		properties().setProperty(PropertyKey.PR_A2006_TXCPR_I, slant == FontSlant.NONE ? "0" : "1");
	}

	public final void apply(final UnderlineStyle underline) {
		properties().setProperty(PropertyKey.PR_A2006_TXCPR_U, underline.toString());
	}

	public final void setStyle(final UnderlineStyle underline) {
		apply(underline);
	}

	/** Gives the run's text a solid colour, in place of the fill it had. */
	public final void apply(final ArgbColor color) {
		final Node properties = properties();
		Node old;
		while ((old = properties.getChild(ElementType.A2006_SOLIDFILL, 0)) != null)
			properties.getRunList().moveRange(new NodeCursor(new TextRunList()), old, old.getEnd().getNextSibling());
		final Node solid = ShapeEditor.named(properties.getRunList().insertElement(new NodeCursor(properties.getNextSibling()), ElementType.A2006_SOLIDFILL), "a:solidFill");
		final Node rgb = ShapeEditor.named(solid.getRunList().insertElement(new NodeCursor(solid.getEnd()), ElementType.A2006_SRGBCLR), "a:srgbClr");
		rgb.setProperty(PropertyKey.PR_A2006_SRGBCLR_VAL, String.format("%06X", color.getArgb() & 0xFFFFFF));
	}

	/** Sets the run's font size (a:rPr sz, in hundredths of a point). */
	public final void applyOffset(final int size) {
		properties().setProperty(PropertyKey.PR_A2006_TXCPR_SZ, Integer.valueOf(size));
	}

	public final void setIndex(final int size) {
		applyOffset(size);
	}

	/** Gives this run the formatting (a:rPr) of the other run, in place of its own. */
	public final void copyFrom(final Node other) {
		final Node source = new TextPosition(other).run.getChild(ElementType.A2006_RPR, 0);
		final Node own = run.getChild(ElementType.A2006_RPR, 0);
		if (source == own)
			return;
		if (own != null)
			run.getRunList().moveRange(new NodeCursor(new TextRunList()), own, own.getEnd().getNextSibling());
		if (source != null) {
			final TextRunList copy = PoolManager.copyNodes(source, source.getEnd().getNextSibling());
			copy.moveRange(new NodeCursor(run.getNextSibling()), copy.getFirstNode(), null);
		}
	}

	/** Puts the other run just after this one, in this run's paragraph. */
	public final void insert(final TextPosition other) {
		if (other.run == run || run.getEnd().getNextSibling() == other.run)
			return;
		other.run.getRunList().moveRange(new NodeCursor(run.getEnd().getNextSibling()), other.run, other.run.getEnd().getNextSibling());
	}

	/** Removes count characters from start; the range must lie within the run's text. */
	public final void removeRange(final int start, final int count) {
		final TextNode2 text = getElement();
		if (text != null && count > 0)
			text.setText(new StringBuilder(text.getText()).delete(start, start + count).toString());
	}
}
