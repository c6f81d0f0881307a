package unnamed;

/**
 * Puts a preset shape (p:sp with its a:prstGeom, InsertShapeCommand's name and size in points) in
 * front of the slide's shapes, in the middle of the slide, and lays the slide out again: a filled
 * and outlined shape, or for a line or connector its line with the arrow heads asked for. Undo
 * takes it off.
 */
public final class PresetShapeInsertCommand extends SlideCommand {
	private static final int EMU_PER_POINT = 12700;

	private final SlideNode slide;
	private final InsertShapeCommand action;
	private ShapeNode shape;

	public PresetShapeInsertCommand(final CommandHandler handler, final SlideNode slide, final InsertShapeCommand action) {
		super(handler);
		this.slide = slide;
		this.action = action;
	}

	@Override
	public final void execute() {
		final Node tree = slide.getChild(ElementType.P2006_SPTREE, 0);
		if (tree == null)
			return;
		ShapeNode last = null;
		int count = 0;
		for (final Node child : Node.childrenOf(tree))
			if (child instanceof ShapeNode && child.getType() != ElementType.P2006_NVGRPSPPR && child.getType() != ElementType.P2006_GRPSPPR) {
				last = (ShapeNode) child;
				count++;
			}
		final TextRunList list = new TextRunList();
		shape = (ShapeNode) ShapeEditor.named(list.insertElement(new NodeCursor(list), ElementType.P2006_SP), "p:sp");
		final Node names = add(shape, ElementType.P2006_NVSPPR, "p:nvSpPr");
		final Node name = add(names, ElementType.P2006_CNVPR, "p:cNvPr");
		// An id past those of the shapes already on the slide (which number from 1, the tree's own).
		name.setProperty(PropertyKey.PR_P2006_CNVPR_ID, Integer.valueOf(1000 + count));
		name.setProperty(PropertyKey.PR_P2006_CNVPR_NAME, action.getShapeName() + " " + (count + 1));
		add(names, ElementType.P2006_CNVSPPR, "p:cNvSpPr");
		add(names, ElementType.P2006_NVPR, "p:nvPr");
		final Node properties = add(shape, ElementType.P2006_SPPR, "p:spPr");
		final Node transform = add(properties, ElementType.A2006_XFRM, "a:xfrm");
		final long width = (long) action.getWidth() * EMU_PER_POINT;
		final long height = (long) action.getHeight() * EMU_PER_POINT;
		final Shape slideShape = getContext().getApp().getShape();
		final Node offset = add(transform, ElementType.A2006_OFF, "a:off");
		offset.setProperty(PropertyKey.PR_A2006_OFF_X, Long.valueOf(Math.round((slideShape.getWidth() - width) / 2)));
		offset.setProperty(PropertyKey.PR_A2006_OFF_Y, Long.valueOf(Math.round((slideShape.getHeight() - height) / 2)));
		final Node extent = add(transform, ElementType.A2006_EXT, "a:ext");
		extent.setProperty(PropertyKey.PR_A2006_EXT_CX, Long.valueOf(width));
		extent.setProperty(PropertyKey.PR_A2006_EXT_CY, Long.valueOf(height));
		final Node geometry = add(properties, ElementType.A2006_PRSTGEOM, "a:prstGeom");
		geometry.setProperty(PropertyKey.PR_A2006_PRSTGEOM_PRST, action.getShapeName());
		add(geometry, ElementType.A2006_AVLST, "a:avLst");
		final ShapeEditor editor = new ShapeEditor(shape);
		// The first four shapes of the picker, the lines and connectors, are the editable ones.
		if (!action.isEditable())
			editor.fill(new ArgbColor(0xFF4F81BD));
		editor.line(new ArgbColor(0xFF385D8A));
		final Node line = properties.findChild("ln");
		arrow(line, "a:headEnd", action.getArrowStart());
		arrow(line, "a:tailEnd", action.getArrowEnd());
		ShapeEditor.apply(slide, last, shape);
		getContext().getApp().getScene().updateSlide(slide);
	}

	@Override
	public final void undo() {
		if (shape != null && shape.getOwner() != null) {
			new ShapeEditor(shape).getFrame();
			getContext().getApp().getScene().updateSlide(slide);
		}
	}

	private static Node add(final Node parent, final ElementType type, final String name) {
		return ShapeEditor.named(parent.getRunList().insertElement(new NodeCursor(parent.getEnd()), type), name);
	}

	/** An arrow head (a:headEnd or a:tailEnd) of the type given at the end of the line; none for null. */
	private static void arrow(final Node line, final String name, final String type) {
		if (line == null || type == null)
			return;
		final Node end = add(line, ElementType.UNKNOWN, name);
		end.getMarkup().attributeNames.add("type");
		end.getMarkup().keys.add(null);
		end.getMarkup().values.add(type);
	}
}
