/*
 * Base for commands that edit a shape's P2006_SPPR properties node, which is held in shapeProps.
 * Subclasses call refreshShape, point source, target and text body at that node, make their edit,
 * and then call execute. execute flags the shape value, removes shapeHolder from the presentation
 * context and selects the tool for the shape. findShape re-finds a P2006_SP by its cNvPr id and
 * rebinds shapeProps, the slide part and the nodes. undo re-locates the shape, calls the parent
 * undo, restores the selection and then runs execute again.
 */
package unnamed;

public class ShapeUpdater extends ShapeCommand {

	/**
	 * Set by findShape and by subclasses before each edit; it holds the first P2006_SPPR child of
	 * shape.
	 */
	protected ShapeNode shapeProps;

	public ShapeUpdater(CommandHandler handler, ShapeNode shape) {
		super(handler, shape);
	}

	private void findShape() {
		Node root = slidePartHolder.getPart().getRootNode();
		Node cursor = root.getChild(ElementType.P2006_SPTREE, 0)
				.getChild(ElementType.P2006_GRPSPPR, 0).getParent()
				.getNextSibling();
		XmlCursor totalNode = root.getChild(ElementType.P2006_SPTREE, 0)
				.getParent();
		while (cursor != null
				&& cursor.getParent().getNextSibling() != totalNode) {
			// Only P2006_SP entries are matched here; pictures are not searched.
			if (cursor.getType() == ElementType.P2006_SP) {
				ShapeNode nvProps = (ShapeNode) cursor
						.getChild(ElementType.P2006_NVSPPR, 0);
				// find shape with id
				if (nvProps != null) {
					Property idProp = ((ShapeNode) nvProps.getChild(
							ElementType.P2006_CNVPR, 0)).getProperty(PropertyKey.PR_P2006_CNVPR_ID);
					if (shapeId == ((Integer)idProp.getValue()).intValue()) {
						// A match rebinds every node the command uses, so the later steps work on
						// the reloaded tree.
						shape = (ShapeNode) cursor;
						shapeProps = (ShapeNode) shape.getChild(ElementType.P2006_SPPR,
								0);
						setSlidePart(shape);
						setSourceNode(shapeProps);
						setTargetNode(shapeProps.getParent());
						shapeHolder = (SlideNode) root;
						return;
					}
				}
			}
			cursor = cursor.getParent().getNextSibling();
		}
		// check last element
		if (cursor.getType() == ElementType.P2006_SP) {
			ShapeNode nvProps = (ShapeNode) cursor.getChild(
					ElementType.P2006_NVSPPR, 0);
			// find shape with id
			if (nvProps != null) {
				Property idProp = ((ShapeNode) nvProps.getChild(
						ElementType.P2006_CNVPR, 0)).getProperty(PropertyKey.PR_P2006_CNVPR_ID);
				if (shapeId == ((Integer)idProp.getValue()).intValue()) {
					shape = (ShapeNode) cursor;
					shapeProps = (ShapeNode)shape.getChild(ElementType.P2006_SPPR,
							0);
					setSlidePart(shape);
					setSourceNode(shapeProps);
					setTargetNode(shapeProps.getParent());
					shapeHolder = (SlideNode) root;
				}
			}
		}
	}

	public final void refreshShape() {
		if (slidePartHolder != null && slidePartHolder.getState() == PartState.IN_POOL) {
			slidePartHolder = getContext().getApp().getSession().getPptDocument().loadPart(partName);
			this.findShape();
			getContext().getApp().setSelection(shapeHolder);
		}
		// A shape with no owner is searched again even when no reload took place.
		if (shape.getOwner() == null) {
			this.findShape();
		}
		// finalize shape
		shape.getValue().setEditable(true);
		shape.getValue().setDirty(true);
		shape.getValue().setVisible(true);
		// remove parts and move to parent slide.
		shape.getValue().getFill().clear();
		shape.getValue().getParentValue().getFill().add(shape.getValue());
		for (Node n = shape; n != shape.getParent(); n = n.getNextSibling()) {
				n.setValue(null);
		}
		getContext().getApp().getPptContext().remove(shape);
		getContext().getApp().selectActiveTool(shape.getValue());
		getContext().setContext(shape.getValue());
	}

	@Override
	public void execute() {
		lockShape();
		// now detach/release/select slide
		shape.getValue().setEditable(true);
		shape.getValue().setDirty(true);
		shape.getValue().setVisible(true);
		// The whole holding slide, not only the shape, is removed from the presentation context.
		getContext().getApp().getPptContext().remove(shapeHolder);
		getContext().getApp().selectActiveTool(shape.getValue());
	}

	@Override
	public final void undo() {
		lockShape();
		if (slidePartHolder != null && slidePartHolder.getState() == PartState.IN_POOL) {
			slidePartHolder = getContext().getApp().getSession().getPptDocument().loadPart(partName);
			this.findShape();
		}
		// A shape whose pooled entry or its holder is missing is searched again by id.
		if (shape.getPooled() == null || shape.getPooled().getHolder() == null) {
			this.findShape();
		}
		super.undo();
		if (getContext().getApp().getSelection() != shapeHolder) {
			getContext().getApp().setSelection(shapeHolder);// clear selection
			getContext().setContext(shapeHolder.getValue());// restore selected
															// object
		} else {
			// This branch casts the context to TextSelectTool, so the context must be a
			// text-selecting tool when the slide is already selected.
			getContext().getApp().getPptContext().remove(shapeHolder);
			ShapeNode parentNode = (ShapeNode) ((TextSelectTool) getContext())
					.getValue().getNode();
			if (shape != parentNode) {
				getContext().setContext(shape.getValue());// restore selected
															// object
			}
			getContext().getApp().selectActiveTool(shapeHolder.getValue());
		}
		// The call to execute is dispatched to the subclass, so for ShapeFillCommand it re-runs
		// refreshShape and fill(fillSpec), not only the base steps.
		execute();
	}
}
