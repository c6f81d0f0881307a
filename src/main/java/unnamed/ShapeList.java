package unnamed;

/**
 * The children of a {@link Shape}, in order. Adding a box that another box holds moves it here.
 */
public final class ShapeList {
	private final Shape owner;

	private Shape first;

	private Shape last;

	private int count;

	public ShapeList(final Shape owner) {
		this.owner = owner;
	}

	/** The box that holds these children. */
	public final Shape getOwner() {
		return owner;
	}

	public final Shape getFirst() {
		return first;
	}

	public final Shape getFirstChild() {
		return first;
	}

	public final Shape getLast() {
		return last;
	}

	public final Shape getLastChild() {
		return last;
	}

	public final int getItemCount() {
		return count;
	}

	/** The index-th child, or null past the last one. */
	public final Shape getItem(int index) {
		Shape shape = first;
		while (shape != null && index-- > 0)
			shape = shape.next;
		return shape;
	}

	public final Shape getItemAt(final int index) {
		return getItem(index);
	}

	public final Shape getChild(final int index) {
		return getItem(index);
	}

	/** The child whose text is edited: the first text body box, else the first child. */
	public final Shape getActiveShape() {
		for (Shape shape = first; shape != null; shape = shape.next)
			if (shape instanceof TextFrameShape)
				return shape;
		return first;
	}

	/** The position of the shape among its parent's children; -1 for a box without parent. */
	public static int indexOf(final Shape shape) {
		if (shape.getParent() == null)
			return -1;
		int index = 0;
		for (Shape sibling = shape.getPrevious(); sibling != null; sibling = sibling.getPrevious())
			index++;
		return index;
	}

	public final void add(final Shape shape) {
		insertAfter(last, shape);
	}

	public final void addFirst(final Shape shape) {
		insertAfter(null, shape);
	}

	public final void add(final Shape after, final Shape shape) {
		insertAfter(after, shape);
	}

	/** Puts the shape after the given child, or first when after is null. */
	public final void insertAfter(final Shape after, final Shape shape) {
		if (shape.getParent() != null)
			shape.getParent().getChildren().remove(shape);
		shape.setParent(owner);
		shape.previous = after;
		shape.next = after == null ? first : after.next;
		if (shape.next == null)
			last = shape;
		else
			shape.next.previous = shape;
		if (after == null)
			first = shape;
		else
			after.next = shape;
		count++;
	}

	public final void remove(final Shape shape) {
		if (shape.getParent() != owner)
			return;
		if (shape.previous == null)
			first = shape.next;
		else
			shape.previous.next = shape.next;
		if (shape.next == null)
			last = shape.previous;
		else
			shape.next.previous = shape.previous;
		shape.previous = shape.next = null;
		shape.setParent(null);
		count--;
	}

	/** Takes every child out. */
	public final void clear() {
		while (first != null)
			remove(first);
	}
}
