/*
 * Sets a colour on the selected text of a text tool's shape, or at a bare caret makes it the
 * colour of the text typed next. execute finds the slide, the text body and the nodes the edit
 * works on, then applies the edit to the selection, locks the shape and redraws the selected
 * shape. onSelectionChanged applies the same colour to each position the selection covers.
 */
package unnamed;

/**
 * Colours the selected text. At a caret the colour becomes the tool's frame colour, which the
 * text typed next takes.
 */
public final class ColorCommand extends TextCommand {

	private ArgbColor color;

	public ColorCommand(CommandHandler context, ArgbColor color) {
		super(context);
		this.color = color;
	}

	@Override
	public final void onSelectionChanged(TextPosition position) {
		position.apply(color);
	}

	@Override
	public final void execute() {
		super.refresh();

		TextSelectTool tool = (TextSelectTool) getContext();

		// A selection that is not a range is a caret, so the colour is stored on the tool instead
		// of on existing text.
		if (tool.getTextSelection() != null && !tool.getTextSelection().isRange()) {
			tool.setFrame(color);
		}

		ShapeNode root = (ShapeNode) ((TextSelectTool) getContext()).getContext().getRoot();

		// -1 means no slide is known yet; it is looked up from the first paragraph's text of the
		// root's text frame.
		if (slideIndex == -1) {
			String id = root.getTextFrame().getFirstParagraph().getText();
			slideIndex = getContext().getApp().getEnvironment().getModel()
					.getSlideList()
					.indexOf(id);
		}

		// Works on the root's text body child when present, otherwise on the root itself.
		Node child = root.getChild(ElementType.P2006_TXBODY, 0);
		Node body = child != null ? child : root;
		setSourceNode(body);
		setTargetNode(body.getTargetNode());
		setTextBody(body.getTextBody());

		applySelection((TextSelectTool) getContext());
		lockShape();

		// Redraws the selected shape so the new colour shows.
		ShapeNode node = getContext().getApp().getSelection();
		getContext().getApp().getScene().update(node);
	}
}
