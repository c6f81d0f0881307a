package unnamed;

import android.text.ClipboardManager;

/**
 * Tells, for the slide list of a document, how a node of a slide pastes (see ShapeView), and holds
 * the system clipboard that copied text goes through.
 */
public final class ShapeViewFactory {
	private ClipboardManager clipboard;

	public final void setClipboard(final ClipboardManager clipboard) {
		this.clipboard = clipboard;
	}

	public final ClipboardManager getClipboard() {
		return clipboard;
	}

	/**
	 * How the node pastes: nothing for no node, a picture, a placeholder (a shape with p:ph), a
	 * shape or connector, or anything else as text.
	 */
	public final ShapeView createView(final Node node) {
		if (node == null)
			return ShapeView.None;
		final Node element = node.getElement();
		switch (element.getType()) {
		case P2006_PIC:
			return ShapeView.Pic;
		case P2006_SP:
			final Node properties = element.getChild(ElementType.P2006_NVSPPR, 0);
			final Node nv = properties == null ? null : properties.getChild(ElementType.P2006_NVPR, 0);
			return nv != null && nv.getChild(ElementType.P2006_PH, 0) != null ? ShapeView.PlaceHolder : ShapeView.Sp;
		case P2006_CXNSP:
			return ShapeView.Sp;
		default:
			return ShapeView.NotPaste;
		}
	}

	/** The clipboard's text, or "" when it holds none. */
	public final String getText() {
		final CharSequence text = clipboard == null ? null : clipboard.getText();
		return text == null ? "" : text.toString();
	}

	/** The text of the runs in the node list that holds the node, in document order. */
	public final String getDocumentText(final Node node) {
		final StringBuilder text = new StringBuilder();
		if (node != null && node.getOwner() != null) {
			for (Node run = node.getOwner().getFirstNode(); run != null; run = run.getNext()) {
				if (run instanceof TextRunNode)
					text.append(((TextRunNode) run).getText());
				else if (run instanceof TextNode)
					text.append(((TextNode) run).getText());
			}
		}
		return text.toString();
	}

	/**
	 * How the clipboard pastes into the document: copied text as text (Text), an empty clipboard
	 * not at all (None).
	 */
	public final ShapeView getPasteType(final Node document) {
		return getText().length() > 0 ? ShapeView.Text : ShapeView.None;
	}
}
