package unnamed;

/**
 * One text run (a:r) of a paragraph, reached from the run node or from any node inside it: its
 * text piece, its neighbours and the paragraph that holds it.
 */
public final class TextPosition {
	private final Node run;

	public TextPosition(final Node node) {
		this.run = node.getType() == ElementType.A2006_R ? node : node.getAncestor(ElementType.A2006_R);
	}

	/** The run node; its context is the run's shape. */
	public final Node getHandler() {
		return run;
	}

	/** The paragraph (a:p) that holds the run. */
	public final Node getParagraph() {
		return run.getAncestor(ElementType.A2006_P);
	}

	public final TextBodyWriter getWriter() {
		return new TextBodyWriter(getParagraph());
	}

	/** The next run of the same paragraph, or null after the last one. */
	public final TextPosition getNextRun() {
		Node node = run.getNextSibling();
		while (node != null && node.getType() != ElementType.A2006_R)
			node = node.getNextSibling();
		return node == null ? null : new TextPosition(node);
	}

	/** The previous run of the same paragraph, or null before the first one. */
	public final TextPosition getPrevRun() {
		Node node = run.getPrevSibling();
		while (node != null && node.getType() != ElementType.A2006_R)
			node = node.getPrevSibling();
		return node == null ? null : new TextPosition(node);
	}

	/** The text piece of the run (a:t's content), or null when the run has no text yet. */
	public final TextNode2 getElement() {
		final Node text = run.getChild(ElementType.A2006_T, 0);
		return text == null ? null : (TextNode2) text.getChild(ElementType.P2006_PIECE, 0);
	}

	public final int getLength() {
		final TextNode2 text = getElement();
		return text == null ? 0 : text.getLength();
	}

	/** Removes count characters from start; the range must lie within the run's text. */
	public final void removeRange(final int start, final int count) {
		final TextNode2 text = getElement();
		if (text != null && count > 0)
			text.setText(new StringBuilder(text.getText()).delete(start, start + count).toString());
	}
}
