/*
 * A document-tree node of unknown element type that carries editable text in a buffer, which
 * getText reads whole and setText overwrites whole.
 */
package unnamed;

public final class TextRunNode extends Node {
	private static final long serialVersionUID = 7562400503559949134L;

	private StringBuffer	buffer		= new StringBuffer();

	protected TextRunNode(final NodeCursor node) {
		super(node, ElementType.UNKNOWN);
	}

	public final String getText() {
		return buffer.toString();
	}

	/**
	 * Replaces the whole text.
	 * 
	 * @param text
	 */
	public final void setText(final String text) {
		// The buffer's whole content is replaced in place, so the node keeps the same buffer
		// object.
		buffer.replace(0, buffer.length(), text);
	}
}
