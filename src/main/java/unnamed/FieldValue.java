package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A part of a package: its name, its content type, its data and its own relationships (read on
 * first use from the part's "_rels" entry).
 */
public abstract class FieldValue {

    protected final AccessorBase accessor;
    protected final FieldKey key;
    protected String contentType;
    private PartRelationList relationships;

    protected FieldValue(AccessorBase accessor, FieldKey key, String contentType) {
        this.accessor = accessor;
        this.key = key;
        this.contentType = contentType;
    }

    /** A new stream over the part's current data. */
    public abstract InputStream getInputStream() throws IOException;

    /** A stream that replaces the part's data when it is closed. */
    public abstract OutputStream getOutputStream();

    public final AccessorBase getAccessor() {
        return accessor;
    }

    public final FieldKey getKey() {
        return key;
    }

    public final FieldKey getPartName() {
        return key;
    }

    public final String getContentType() {
        return contentType;
    }

    public final boolean isRelationshipPart() {
        return key.getName().endsWith(".rels");
    }

    /** The part's relationships, empty when it has none. */
    public final PartRelationList getRelationships() throws InvalidFormatException {
        if (relationships == null) {
            FieldValue relsPart = accessor == null ? null : accessor.get(key.getRelationshipsKey());
            if (relsPart == null) {
                relationships = new PartRelationList();
            } else {
                try {
                    relationships = PartRelationList.read(relsPart.getInputStream());
                } catch (IOException e) {
                    throw new InvalidFormatException("unreadable relationships of " + key);
                }
            }
        }
        return relationships;
    }

    /** The relationship with the id among this part's relationships; null when there is none or they can't be read. */
    public final OpcRelationship getRelationship(String id) {
        try {
            return getRelationships().getById(id);
        } catch (InvalidFormatException e) {
            return null;
        }
    }

    public final PartRelation addRelationship(FieldKey target, RelationshipType targetMode, String type, String id) {
        try {
            return getRelationships().add(id, type, relativeTarget(target), targetMode);
        } catch (InvalidFormatException e) {
            throw new PartException(e);
        }
    }

    public final PartRelation addExternalRelationship(String target, String type, String id) {
        try {
            return getRelationships().add(id, type, target, RelationshipType.EXTERNAL);
        } catch (InvalidFormatException e) {
            throw new PartException(e);
        }
    }

    /** The part a relationship of this part points at; null for an outside target or a missing part. */
    public final FieldValue getRelatedPart(OpcRelationship relationship) {
        if (relationship.isExternal() || accessor == null) {
            return null;
        }
        return accessor.get(key.resolve(relationship.getTarget()));
    }

    /** The target of a relationship to the given part, relative to this part's folder. */
    private String relativeTarget(FieldKey target) {
        String from = key.getName().substring(0, key.getName().lastIndexOf('/') + 1);
        String to = target.getName();
        return to.startsWith(from) ? to.substring(from.length()) : to;
    }

    /** Whether the relationships were read or changed, so that a save writes them out. */
    final PartRelationList loadedRelationships() {
        return relationships;
    }

    @Override
    public String toString() {
        return key + " (" + contentType + ")";
    }
}
