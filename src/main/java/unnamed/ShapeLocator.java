/*
 * Keeps a shape's truncated position and size from construction, and can find the shape again by
 * its cNvPr id after its slide part comes back from the pool. findShape follows the chain reached
 * by taking the next sibling of the cursor's parent. It matches P2006_SP shapes through their
 * P2006_NVSPPR child and P2006_PIC pictures through their P2006_NVPICPR child, and a match sets
 * shape and shapeHolder. refreshShape and undo reload a pooled part by partName before searching.
 */
package unnamed;

public class ShapeLocator extends ShapeCommand {

	/**
	 * The bounds are cut to int by truncation toward zero, so an X of 12.8 is stored as 12 and
	 * -0.5 as 0.
	 */
	protected int left;
	protected int top;
	protected int width;
	protected int height;
	
	public ShapeLocator(CommandHandler handler, ShapeNode shape) {
		super(handler, shape);
		Shape value = this.shape.getValue();
		this.left = (int) value.getX();
		this.top = (int) value.getY();
		this.width = (int) value.getWidth();
		this.height = (int) value.getHeight();
	}

	private void findShape() {
		// The search reads the root of slidePartHolder's current part, so that holder must be
		// non-null here.
		Node root = slidePartHolder.getPart().getRootNode();
		Node cursor = root.getChild(ElementType.P2006_SPTREE, 0)
				.getChild(ElementType.P2006_GRPSPPR, 0).getParent()
				.getNextSibling();
		// The loop stops at the entry whose parent's next sibling is this node, so that last entry
		// is tested after the loop.
		XmlCursor totalNode = root.getChild(ElementType.P2006_SPTREE, 0)
				.getParent();
		while (cursor != null
				&& cursor.getParent().getNextSibling() != totalNode) {
			if (cursor.getType() == ElementType.P2006_SP) {
				ShapeNode nvProps = (ShapeNode) cursor.getChild(ElementType.P2006_NVSPPR, 0);
				// find shape with id
				if (nvProps != null) {
					Property idProp = ((ShapeNode) nvProps.getChild(ElementType.P2006_CNVPR, 0))
							.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
					// The first match ends the search; with no match, shape and shapeHolder keep
					// their previous values.
					if (shapeId == ((Integer)idProp.getValue()).intValue()) {  
						shape = (ShapeNode) cursor;
						shapeHolder = (SlideNode) root;
						return;
					}
				}
			}
			// Pictures keep their cNvPr under P2006_NVPICPR instead of P2006_NVSPPR, so they need
			// this second test.
			if (cursor.getType() == ElementType.P2006_PIC) {
				ShapeNode nvPicProps = (ShapeNode) cursor.getChild(ElementType.P2006_NVPICPR, 0);
				// find shape with id
				if (nvPicProps != null) {
					Property idProp = ((ShapeNode) nvPicProps
							.getChild(ElementType.P2006_CNVPR, 0))
							.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
					if (shapeId == ((Integer)idProp.getValue()).intValue()) {
						shape = (ShapeNode) cursor;
						shapeHolder = (SlideNode) root;
						return;
					}
				}
			}
			cursor = cursor.getParent().getNextSibling();
		}
		// A null cursor means the chain ran out, so there is no last entry left to test.
		if (cursor == null) {
			return;
		}
		// check last element
		if (cursor.getType() == ElementType.P2006_SP) {
			ShapeNode nvProps = (ShapeNode) cursor.getChild(ElementType.P2006_NVSPPR, 0);
			// find shape with id
			if (nvProps != null) {
				Property idProp = ((ShapeNode) nvProps.getChild(ElementType.P2006_CNVPR, 0))
						.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
				if (shapeId == ((Integer)idProp.getValue()).intValue()) {
					shape = (ShapeNode) cursor;
					shapeHolder = (SlideNode) root;
					return;
				}
			}
		}
		if (cursor.getType() == ElementType.P2006_PIC) {
			ShapeNode nvPicProps = (ShapeNode) cursor.getChild(ElementType.P2006_NVPICPR, 0);
			// find shape with id
			if (nvPicProps != null) {
				Property idProp = ((ShapeNode) nvPicProps.getChild(ElementType.P2006_CNVPR, 0))
						.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
				if (shapeId == ((Integer)idProp.getValue()).intValue()) {
					shape = (ShapeNode) cursor;
					shapeHolder = (SlideNode) root;
				}
			}
		}
	}
	
	/**
	 * A pooled part is reloaded by name before the search, because findShape reads from
	 * slidePartHolder. The search then runs again whether or not a reload happened.
	 */
	public final void refreshShape() {
		if (slidePartHolder != null && slidePartHolder.getState() == PartState.IN_POOL) {
			slidePartHolder = getContext().getApp().getSession().getPptDocument().loadPart(partName);
			findShape();
			// The selection is moved to the slide only when a reload happened.
			getContext().getApp().setSelection(shapeHolder);
		}
		this.findShape();
	}
	
	public final void removeShape() {
		lockShape();
		// now detach/release/select slide
		shape.getValue().setEditable(true);
		shape.getValue().setDirty(true);
		// remove parts and move to parent slide.
		shape.getValue().getFill().clear();
		shape.getValue().getParentValue().getFill().add(shape.getValue());
		for (Node n = shape; n != shape.getParent(); n = n.getNextSibling())
			n.setValue(null);
		getContext().getApp().getPptContext().remove(shape);
		getContext().getApp().selectActiveTool(shape.getValue());
		getContext().setContext(shape.getValue());
	}
	
	/**
	 * Undo only re-locates the shape; after a pooled reload it also points the app selection at
	 * the slide and the context at the slide's value.
	 */
	@Override
	public void undo() {
		if (slidePartHolder != null && slidePartHolder.getState() == PartState.IN_POOL) {
			slidePartHolder = getContext().getApp().getSession().getPptDocument().loadPart(partName);
			findShape();
			getContext().getApp().setSelection(shapeHolder);// clear selection
			getContext().setContext(shapeHolder.getValue());
		}
		findShape();
	}
}
