package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A part of the workbook package being saved: the one stream its XML or bytes go to, and the
 * relationships from it to other parts. The stream's data reaches the package when
 * PackageFactory.save closes it.
 */
public final class OutputPart {
	private final FieldValue part;
	private OutputStream stream;

	OutputPart(FieldValue part) {
		this.part = part;
	}

	public final FieldKey getPartName() {
		return part.getKey();
	}

	/** The same stream on every call, so that writers may each add to the part. */
	public final OutputStream getOutputStream() {
		if (stream == null)
			stream = part.getOutputStream();
		return stream;
	}

	/** Adds a relationship to a part of the package, registering the target's content type. */
	public final Relationship addRelationship(FieldKey target, String contentType, String relationshipType) {
		if (contentType != null)
			part.getAccessor().addContentType(target, contentType);
		return toRelationship(part.addRelationship(target, RelationshipType.INTERNAL, relationshipType, null));
	}

	public final Relationship addExternalRelationship(String target, String relationshipType) {
		return toRelationship(part.addExternalRelationship(target, relationshipType, null));
	}

	private static Relationship toRelationship(PartRelation relation) {
		return new Relationship(relation.getTarget(), relation.isExternal() ? Relationship.TargetMode.EXTERNAL
				: Relationship.TargetMode.INTERNAL, relation.getType(), relation.getId());
	}

	final void close() throws IOException {
		if (stream != null) {
			stream.close();
			stream = null;
		}
	}
}
