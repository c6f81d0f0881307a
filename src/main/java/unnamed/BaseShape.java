package unnamed;

/**
 * Base class of auto-shapes.
 */
public class BaseShape extends ShapeBase {
	
	/**
	 * Default constructor.
	 */
	public BaseShape() {
		// This constructor has no cursor or parent geometry, and level and index are 0.
		super(null, null, 0, 0);
		// Every constructor resets the offset to (0, 0) after the super call.
		setOffset(0.0f, 0.0f);
	}
	
	/**
	 * Object constructor.
	 * @param xmlCursor cursor of the shape.
	 * @param parent the geometry of the shape.
	 */
	protected BaseShape(final PropertyCursor xmlCursor, final Geometry parent) {
		super(xmlCursor, parent, 0, 0);
		setOffset(0.0f, 0.0f);
	}
	
	/**
	 * Object constructor.
	 * @param xmlCursor cursor of the shape.
	 * @param parent the geometry of the shape.
	 * @param level level in hierarchy.
	 * @param index an index of the shape in the parent.
	 */
	protected BaseShape(final PropertyCursor xmlCursor, final Geometry parent, final int level, final int index) {
		super(xmlCursor, parent, level, index);
		setOffset(0.0f, 0.0f);
	}
}
