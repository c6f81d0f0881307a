package unnamed;

/**
 * The state of one conversion of a binary presentation into Open XML parts: the package being
 * filled and the part now written, named by the relationship that leads to it. Each element is
 * added to the tree that its cursor stands in.
 */
public final class ConverterContext {
	private final ConvertedPackage convertedPackage;
	private Part currentPart;

	/** The part now written: the relationship that leads to it, and the relationships it adds (hyperlinks). */
	public static final class Part {
		private final Relationship relationship;
		private final java.util.List<Relationship> relationships;

		Part(final Relationship relationship, final java.util.List<Relationship> relationships) {
			this.relationship = relationship;
			this.relationships = relationships;
		}

		public final RelationshipType getType() {
			return relationship.getType();
		}

		public final String getRelationshipId() {
			return relationship.getRelationshipId();
		}

		public final java.util.List<Relationship> getRelationships() {
			return relationships;
		}
	}

	public ConverterContext(final ConvertedPackage convertedPackage) {
		this.convertedPackage = convertedPackage;
	}

	public final ConvertedPackage getPackage() {
		return convertedPackage;
	}

	public final Part getCurrentPart() {
		return currentPart;
	}

	public final void setCurrentPart(final Relationship currentPart) {
		this.currentPart = new Part(currentPart, convertedPackage.getRelationships(currentPart.getRelationshipId()));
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
