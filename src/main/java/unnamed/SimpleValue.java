package unnamed;

/**
 * The box of a group shape (p:grpSp), whose children are the boxes of its shapes. The controller
 * factory, the thumbnailer and the animation timer tell it apart by its exact class; it keeps its
 * id and animation time as a ShapeBox does, and its text is edited with a TextSelectTool.
 */
public final class SimpleValue extends ShapeBox {

	public SimpleValue(final Node shape) {
		super(shape);
	}
}
