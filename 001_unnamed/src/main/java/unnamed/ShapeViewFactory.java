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
}
