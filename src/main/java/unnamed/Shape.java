package unnamed;

/**
 * A box of a formatted slide: a shape, text frame, paragraph, line, word or text portion. Boxes
 * form a tree (each holds its children in a {@link ShapeList}); a box's position is relative to its
 * parent's, in the slide's units. A box shows the document node it was bound to.
 */
public class Shape implements AnimatedValue {
	private Shape parent;

	Shape previous;

	Shape next;

	private ShapeList children;

	private Node node;

	private float x;

	private float y;

	private float width;

	private float height;

	private float baseline;

	private float marginLeft;

	private float marginTop;

	private float marginRight;

	private float marginBottom;

	private boolean visible = true;

	private boolean alwaysVisible;

	private boolean childrenHidden;

	private boolean dirty = true;

	private boolean layoutValid;

	private boolean placeholder;

	private boolean moveLocked;

	private boolean resizeLocked;

	private boolean editLocked;

	private boolean locked;

	private boolean selectable = true;

	private boolean editable = true;

	public Shape() {
	}

	public Shape(final Node node) {
		bind(node);
	}

	/** Shows the node in this box; the node then finds the box through getShape. */
	public final void bind(final Node node) {
		this.node = node;
		if (node != null)
			node.setShape(this);
	}

	public final Node getNode() {
		return node;
	}

	/** The shape's text frame: a box's own, else a frame whose content is this shape. */
	public ShapeBox.TextFrame getTextFrame() {
		final ShapeBox.TextFrame frame = new ShapeBox.TextFrame();
		frame.setContent(this);
		return frame;
	}

	/** The text of the text blocks laid out in this shape, in layout order, as one block. */
	public final TextBlock getTextRange() {
		final TextBlock range = new TextBlock();
		appendText(this, range.getTextBuffer());
		return range;
	}

	private static void appendText(final Shape shape, final StringBuffer text) {
		if (shape instanceof TextBlock)
			text.append(((TextBlock) shape).getText());
		for (Shape child = shape.getFirstChild(); child != null; child = child.getNextSibling())
			appendText(child, text);
	}

	/**
	 * The boxes inside this one, as the edit commands use them: clearing drops the box's laid-out
	 * content, adding to the parent's hands the box back to its parent.
	 */
	public final ShapeList getFill() {
		return getChildren();
	}

	/** The laid-out content of the box, which an edit of its text drops (clear). */
	public final ShapeList getCache() {
		return getChildren();
	}

	/** The outermost box this one lies in (the slide's), or this box when it has no parent. */
	public final Shape getRootCursor() {
		Shape root = this;
		while (root.getParent() != null)
			root = root.getParent();
		return root;
	}

	/** Marks the box changed by an edit, so it is drawn again. */
	public final void setModified(final boolean modified) {
		setDirty(modified);
	}

	/** Whether the box's layout still fits its nodes; an edit that laid it out again sets it. */
	public final void setLayoutValid(final boolean valid) {
		layoutValid = valid;
	}

	/** The node this box shows, as the text commands reach the shape's elements from it. */
	public final Node getRoot() {
		return node;
	}

	/** The document that holds the box's node, or null for a box of no node. */
	public final BaseDocument getDocumentRef() {
		return node == null ? null : node.getDocument();
	}

	/** The node this box shows, read for its element type. */
	public final Node getDescriptor() {
		return node;
	}

	/** The document node this box shows (the shape's node for a shape box). */
	public final Node getDocument() {
		return node;
	}

	/** The node this box shows, as the caret code reaches it to climb to the enclosing element. */
	public final Node getChild() {
		return node;
	}

	// the tree

	public final Shape getParent() {
		return parent;
	}

	public final Shape getOwner() {
		return parent;
	}

	final void setParent(final Shape parent) {
		this.parent = parent;
	}

	public final ShapeList getChildren() {
		if (children == null)
			children = new ShapeList(this);
		return children;
	}

	public final Shape getParentValue() {
		return parent;
	}

	public final ShapeList getContainer() {
		return getChildren();
	}

	public final boolean hasChildren() {
		return children != null && children.getItemCount() > 0;
	}

	public final Shape getFirstChild() {
		return children == null ? null : children.getFirst();
	}

	public final Shape getNextSibling() {
		return next;
	}

	public final Shape getNext() {
		return next;
	}

	public final Shape getPreviousSibling() {
		return previous;
	}

	public final Shape getPrevious() {
		return previous;
	}

	/**
	 * The nearest text run box before this one in reading order (the last run of the boxes before
	 * it, looking outwards through its parents), or null.
	 */
	public final Shape getPreviousTextRun() {
		for (Shape shape = this; shape != null; shape = shape.parent) {
			for (Shape sibling = shape.previous; sibling != null; sibling = sibling.previous) {
				final Shape run = sibling.lastTextRun();
				if (run != null)
					return run;
			}
		}
		return null;
	}

	/** True for the box of a text run (a:r). */
	public boolean isTextRun() {
		return false;
	}

	/** This box when it is a text run, else the last text run among its descendants. */
	private Shape lastTextRun() {
		if (isTextRun())
			return this;
		for (Shape child = children == null ? null : children.getLast(); child != null; child = child.previous) {
			final Shape run = child.lastTextRun();
			if (run != null)
				return run;
		}
		return null;
	}

	/**
	 * Moves the child here from the box that holds it: to the front when first is set (a part that
	 * did not fit on the previous line starts this one), else to the end.
	 */
	public final void attach(final Shape child, final boolean first) {
		if (child.parent != null)
			child.parent.getChildren().remove(child);
		if (first)
			getChildren().addFirst(child);
		else
			getChildren().add(child);
	}

	// geometry, relative to the parent

	public final float getX() {
		return x;
	}

	public final float getY() {
		return y;
	}

	public final void setX(final float x) {
		this.x = x;
	}

	public final void setY(final float y) {
		this.y = y;
	}

	public final void shiftX(final float dx) {
		x += dx;
	}

	public final void shiftY(final float dy) {
		y += dy;
	}

	public final float getWidth() {
		return width;
	}

	public final float getHeight() {
		return height;
	}

	public final void setWidth(final float width) {
		this.width = width;
	}

	public final void setHeight(final float height) {
		this.height = height;
	}

	public final void setSize(final float width, final float height) {
		this.width = width;
		this.height = height;
	}

	public final void adjustHeight(final float dy) {
		height += dy;
	}

	/** Sets the height of what the box holds; the box's margins come on top. */
	public final void setContentHeight(final float contentHeight) {
		height = contentHeight + marginTop + marginBottom;
	}

	public final float getRight() {
		return x + width;
	}

	public final float getBottom() {
		return y + height;
	}

	/** The width left for content between the left and right margins. */
	public final float getAvailableWidth() {
		return width - marginLeft - marginRight;
	}

	/** The distance from the box's top to the baseline of its text. */
	public final float getBaseline() {
		return baseline;
	}

	public final void setBaseline(final float baseline) {
		this.baseline = baseline;
	}

	public final float getMarginLeft() {
		return marginLeft;
	}

	public final float getMarginTop() {
		return marginTop;
	}

	public final float getMarginRight() {
		return marginRight;
	}

	public final float getMarginBottom() {
		return marginBottom;
	}

	public final void setMargins(final float left, final float top, final float right, final float bottom) {
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
	}

	/** The box's left edge on the slide. */
	public final float getOffsetX() {
		float offset = x;
		for (Shape shape = parent; shape != null; shape = shape.parent)
			offset += shape.x;
		return offset;
	}

	public final float getOffsetY() {
		float offset = y;
		for (Shape shape = parent; shape != null; shape = shape.parent)
			offset += shape.y;
		return offset;
	}

	/**
	 * Puts into point the slide position of (localX, localY), given in this box's parent's
	 * coordinates when inParent is set (as getX and getY are), else in this box's own.
	 */
	public final void toAbsolute(final FloatPoint point, final float localX, final float localY, final boolean inParent) {
		final Shape origin = inParent ? parent : this;
		float dx = 0, dy = 0;
		for (Shape shape = origin; shape != null; shape = shape.parent) {
			dx += shape.x;
			dy += shape.y;
		}
		point.set(localX + dx, localY + dy);
	}

	public final boolean hasBounds() {
		return width != 0 || height != 0;
	}

	/** Puts the box's bounds, relative to its parent, into bounds. */
	public final FloatRect getBounds(final FloatRect bounds) {
		bounds.setLeftValue(x);
		bounds.setTopValue(y);
		bounds.setSize(width, height);
		return bounds;
	}

	/** Puts the box's bounds into bounds, on the slide when absolute is set. */
	public final FloatRect getBounds(final FloatRect bounds, final boolean absolute) {
		getBounds(bounds);
		if (absolute) {
			bounds.setLeftValue(getOffsetX());
			bounds.setTopValue(getOffsetY());
			bounds.setSize(width, height);
		}
		return bounds;
	}

	/** Puts the box's bounds on the slide into bounds. */
	public final FloatRect fillBounds(final FloatRect bounds) {
		return getBounds(bounds, true);
	}

	public final FloatRect computeBounds(final FloatRect bounds) {
		return getBounds(bounds, true);
	}

	// state

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(final boolean visible) {
		this.visible = visible;
	}

	public final boolean isAlwaysVisible() {
		return alwaysVisible;
	}

	public final void setAlwaysVisible(final boolean alwaysVisible) {
		this.alwaysVisible = alwaysVisible;
	}

	public final boolean isChildrenHidden() {
		return childrenHidden;
	}

	public final void setChildrenHidden(final boolean hidden) {
		childrenHidden = hidden;
	}

	/** True until the box is formatted again after a change. */
	public final boolean isDirty() {
		return dirty;
	}

	public final void setDirty(final boolean dirty) {
		this.dirty = dirty;
	}

	/** True for the box of an empty placeholder, which shows its prompt text. */
	public final boolean isPlaceholder() {
		return placeholder;
	}

	public final void setPlaceholder(final boolean placeholder) {
		this.placeholder = placeholder;
	}

	public final boolean isMoveLocked() {
		return moveLocked;
	}

	public final void setMoveLocked(final boolean locked) {
		moveLocked = locked;
	}

	public final boolean isResizeLocked() {
		return resizeLocked;
	}

	public final void setResizeLocked(final boolean locked) {
		resizeLocked = locked;
	}

	public final boolean isEditLocked() {
		return editLocked;
	}

	public final void setEditLocked(final boolean locked) {
		editLocked = locked;
	}

	public final boolean isLocked() {
		return locked;
	}

	public final void setLocked(final boolean locked) {
		this.locked = locked;
	}

	public final boolean isSelectable() {
		return selectable;
	}

	public final void setSelectable(final boolean selectable) {
		this.selectable = selectable;
	}

	public final boolean isEditable() {
		return editable;
	}

	public final void setEditable(final boolean editable) {
		this.editable = editable;
	}

	// text body properties (a:bodyPr) of the node shown

	private Node getBodyProperties() {
		if (node == null)
			return null;
		if (node.getType() == ElementType.A2006_BODYPR)
			return node;
		final Node body = node.getChild(ElementType.A2006_BODYPR, 0);
		if (body != null)
			return body;
		final Node textBody = node.getChild(ElementType.P2006_TXBODY, 0);
		return textBody == null ? null : textBody.getChild(ElementType.A2006_BODYPR, 0);
	}

	private Object getBodyProperty(final PropertyKey key) {
		final Node body = getBodyProperties();
		if (body == null)
			return null;
		final Property property = body.getProperty(key);
		return property.empty() ? null : property.getValue();
	}

	/** The text direction (bodyPr vert); horizontal when none is given. */
	public final Orientation getOrientation() {
		final Object value = getBodyProperty(PropertyKey.PR_A2006_BODYPR_VERT);
		return value instanceof Orientation ? (Orientation) value : Orientation.HORZ;
	}

	/** The vertical anchoring of the text (bodyPr anchor); top when none is given. */
	public final AnchorType getAlignmentType() {
		final Object value = getBodyProperty(PropertyKey.PR_A2006_BODYPR_ANCHOR);
		return value instanceof AnchorType ? (AnchorType) value : AnchorType.T;
	}

	/** Whether the text is centred in its anchor (bodyPr anchorCtr); null when not given. */
	public final Boolean getTabFlag() {
		final Object value = getBodyProperty(PropertyKey.PR_A2006_BODYPR_ANCHORCTR);
		return value instanceof Boolean ? (Boolean) value : null;
	}
}
