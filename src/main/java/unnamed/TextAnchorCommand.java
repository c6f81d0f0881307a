/*
 * Sets the text body's vert property to a given Orientation and restores the earlier value on
 * undo, keeping the text selection across the rebuild. The constructor turns the selection into
 * character indexes. applyAnchor detaches and re-adds the shape value, removes the slide from the
 * presentation context and rebuilds the selection from those indexes.
 */
package unnamed;

import java.util.ArrayList;

public final class TextAnchorCommand extends AbstractParagraphCommand {

	/**
	 * A value of -1 means no selection was present when the command was built.
	 */
	private int startOffset = -1;
	private int endOffset = -1;
	private Orientation anchor;
	private Orientation vertAlign;

	public TextAnchorCommand(CommandHandler handler,
			ArrayList<ParagraphNode> nodes, Orientation dir) {
		super(handler, nodes);
		this.anchor = dir;
		NodeRange selection = ((TextSelectTool) handler).getTextSelection();
		if (selection != null) {
			NodePosition n1 = selection.getStart();
			NodePosition n2 = selection.getEnd();
			ShapeEditor editor = new ShapeEditor(shape);
			startOffset = editor.toIndex(n1);
			endOffset = editor.toIndex(n2);
		}
	}

	private void applyAnchor(ShapeEditor nEditor) {
		lockShape();
		NodeRange range = null;
		TextSelectTool tool = (TextSelectTool) getContext();
		range = tool.getTextSelection();
		boolean reCollapse = false;
		if (range != null)
			reCollapse = (range.getStart() == range.getEnd());
		// now detach/release/select slide
		shape.getValue().getFill().clear();
		shape.getValue().getParentValue().getFill().add(shape.getValue());
		for (Node n = shape; n != shape.getParent(); n = n.getNextSibling())
			n.setValue(null);
		SlideNode slide = (SlideNode) getContext().getApp().getValue()
				.getNode();
		getContext().getApp().getPptContext().remove(slide);
		getContext().setContext(shape.getValue());
		if (range != null) {
			if (reCollapse)
				tool.setTextSelection(new NodeRange(nEditor.positionAt(startOffset)));
			else
				tool.setTextSelection(new NodeRange(nEditor.positionAt(startOffset),
						nEditor.positionAt(endOffset)));
		}
	}

	/**
	 * Flags the shape value as dirty, modified and visible; a null value is skipped.
	 */
	@Override
	public final void lockShape() {
		AnimatedValue target = (AnimatedValue) shape.getValue();
		if (target != null) {
			target.setDirty(true);
			target.setModified(true);
			target.setVisible(true);
		}
	}

	@Override
	public final void execute() {
		super.prepareForEdit();
		ShapeNode bodyProps = (ShapeNode) shape.getChild(
				ElementType.A2006_BODYPR, 0);
		Property vert = bodyProps.getProperty(PropertyKey.PR_A2006_BODYPR_VERT);
		// The old value is saved before setVertical so undo can put it back; a missing value is
		// saved as HORZ.
		vertAlign = (Orientation) vert.getValue();
		if (vertAlign == null)
			vertAlign = Orientation.HORZ;
		ShapeEditor nEditor = new ShapeEditor(shape);
		nEditor.setVertical(bodyProps, anchor);
		applyAnchor(nEditor);
	}

	@Override
	public final void undo() {
		super.undo();
		ShapeEditor nEditor = new ShapeEditor(shape);
		nEditor.setVertical((ShapeNode)shape.getChild(
				ElementType.A2006_BODYPR, 0), vertAlign);
		applyAnchor(nEditor);
	}
}
