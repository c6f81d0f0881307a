package unnamed;

/**
 * An edit of the selected text (underline, baseline offset, collapsing a range). A redo may find
 * the slide part pooled or reloaded, so each execute first calls refresh.
 */
public class TextCommand extends TextBoxBase {

	public TextCommand(CommandHandler context) {
		super(context);
	}

	/**
	 * Formats the tool's selection through onSelectionChanged, keeping a copy of the shape's text
	 * body for undo, and lays the slide out again. A caret changes no run: the tool keeps the
	 * format for the text typed next.
	 */
	protected final void formatSelection() {
		refresh();
		final TextSelectTool tool = (TextSelectTool) getContext();
		final ShapeNode root = (ShapeNode) tool.getContext().getRoot();
		final Node body = root.getChild(ElementType.P2006_TXBODY, 0);
		final Node source = body != null ? body : root;
		setSourceNode(source);
		setTargetNode(source.getTargetNode());
		setTextBody(source.getTextBody());
		setSlidePart(root);
		applySelection(tool);
		lockShape();
		getContext().getApp().getScene().update(getContext().getApp().getSelection());
	}
}
