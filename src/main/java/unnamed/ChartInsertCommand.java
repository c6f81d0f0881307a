/*
 * Builds a chart frame and puts it on a slide, as an undoable command. execute finds the slide's
 * shape tree and builds the frame's element tree in a scratch TextRunList. It places the frame
 * with ShapeEditor.apply and lays the slide out again. frame is kept so that undo can find it
 * later.
 */
package unnamed;

/**
 * Puts a chart frame (p:graphicFrame with its p:xfrm and a:graphic) in front of the slide's
 * shapes, width by height (EMU) centred in rect, and lays the slide out again. Undo takes it off.
 */
public final class ChartInsertCommand extends SlideCommand {
	private final SlideNode slide;
	private final FloatRect rect;
	private final int width;
	private final int height;
	/**
	 * Null until execute has built a frame; undo does nothing while it is null.
	 */
	private ShapeNode frame;

	public ChartInsertCommand(final CommandHandler handler, final SlideNode slide, final FloatRect rect, final int width, final int height) {
		super(handler);
		this.slide = slide;
		this.rect = rect;
		this.width = width;
		this.height = height;
	}

	@Override
	public final void execute() {
		// The shape tree may sit directly under the slide or under its p:cSld; with neither,
		// execute returns before building anything.
		Node tree = slide.getChild(ElementType.P2006_SPTREE, 0);
		if (tree == null && slide.getChild(ElementType.P2006_CSLD, 0) != null)
			tree = slide.getChild(ElementType.P2006_CSLD, 0).getChild(ElementType.P2006_SPTREE, 0);
		if (tree == null)
			return;
		ShapeNode last = null;
		// Leaves last as the final ShapeNode child that is not one of the tree's group property
		// elements, or null when there is none; ShapeEditor.apply gets it along with the new
		// frame.
		for (final Node child : Node.childrenOf(tree))
			if (child instanceof ShapeNode && child.getType() != ElementType.P2006_NVGRPSPPR && child.getType() != ElementType.P2006_GRPSPPR)
				last = (ShapeNode) child;
		final TextRunList list = new TextRunList();
		frame = (ShapeNode) ShapeEditor.named(list.insertElement(new NodeCursor(list), ElementType.P2006_GRAPHICFRAME), "p:graphicFrame");
		// Each insertion at a parent's getEnd() appends, so p:xfrm precedes a:graphic in the
		// frame, and a:off precedes a:ext.
		final Node transform = ShapeEditor.named(list.insertElement(new NodeCursor(frame.getEnd()), ElementType.P2006_XFRM), "p:xfrm");
		final Node offset = ShapeEditor.named(list.insertElement(new NodeCursor(transform.getEnd()), ElementType.A2006_OFF), "a:off");
		// Centres the frame: rect left 0 and width 1000 with width 600 gives x 200; a frame wider
		// than rect starts left of it.
		offset.setProperty(PropertyKey.PR_A2006_OFF_X, Long.valueOf(Math.round(rect.getLeft() + (rect.getWidth() - width) / 2)));
		offset.setProperty(PropertyKey.PR_A2006_OFF_Y, Long.valueOf(Math.round(rect.getTop() + (rect.getHeight() - height) / 2)));
		final Node extent = ShapeEditor.named(list.insertElement(new NodeCursor(transform.getEnd()), ElementType.A2006_EXT), "a:ext");
		extent.setProperty(PropertyKey.PR_A2006_EXT_CX, Long.valueOf(width));
		extent.setProperty(PropertyKey.PR_A2006_EXT_CY, Long.valueOf(height));
		final Node graphic = ShapeEditor.named(list.insertElement(new NodeCursor(frame.getEnd()), ElementType.A2006_GRAPHIC), "a:graphic");
		ShapeEditor.named(list.insertElement(new NodeCursor(graphic.getEnd()), ElementType.A2006_GRAPHICDATA), "a:graphicData");
		ShapeEditor.apply(slide, last, frame);
		getContext().getApp().getScene().updateSlide(slide);
	}

	@Override
	public final void undo() {
		// Acts only on a frame that execute built and that still has an owner.
		if (frame != null && frame.getOwner() != null) {
			new ShapeEditor(frame).getFrame();
			getContext().getApp().getScene().updateSlide(slide);
		}
	}
}
