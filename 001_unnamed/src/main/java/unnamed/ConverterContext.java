package unnamed;

/**
 * The state of one conversion of a binary presentation into Open XML parts: the package being
 * filled and the part now written, named by the relationship that leads to it. Each element is
 * added to the tree that its cursor stands in.
 */
public final class ConverterContext {
	private final ConvertedPackage convertedPackage;
	private Relationship currentPart;

	public ConverterContext(final ConvertedPackage convertedPackage) {
		this.convertedPackage = convertedPackage;
	}

	public final ConvertedPackage getPackage() {
		return convertedPackage;
	}

	public final Relationship getCurrentPart() {
		return currentPart;
	}

	public final void setCurrentPart(final Relationship currentPart) {
		this.currentPart = currentPart;
	}

	public final ShapeNode addElement(final NodeCursor cursor, final ElementType type) {
		return cursor.getOwner().addElement(cursor, type);
	}

	public final ShapeNode addNode(final NodeCursor cursor, final ElementType type) {
		return cursor.getOwner().addElement(cursor, type);
	}

	public final ShapeNode createNode(final NodeCursor cursor, final ElementType type) {
		return cursor.getOwner().addElement(cursor, type);
	}
}
