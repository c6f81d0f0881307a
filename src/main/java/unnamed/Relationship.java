/*
 * Holds one relationship entry: target URI, target mode, type URI string and id. The main
 * constructor rejects a null target, type or id. The RelationshipType constructors take the type
 * string from the kind's URI or, when it has none, from its name, and turn a null id into an empty
 * one. getType and isOfType use the same rule to map the stored string back to a kind.
 */
package unnamed;

public final class Relationship {
    public enum TargetMode {
        INTERNAL,
        EXTERNAL
    }
    private TargetMode targetMode;
    private String targetUri;
    private String relationshipType;
    private String id;

    /**
     * Each IllegalArgumentException carries the parameter name as its message. targetMode is not
     * checked and may be null.
     */
    public Relationship(String targetUri, TargetMode targetMode, String relationshipType, String id) {
        if (targetUri == null) {
            throw new IllegalArgumentException("targetUri");
        }
        if (relationshipType == null) {
            throw new IllegalArgumentException("relationshipType");
        }
        if (id == null) {
            throw new IllegalArgumentException("id");
        }
        this.targetUri = targetUri;
        this.targetMode = targetMode;
        this.relationshipType = relationshipType;
        this.id = id;
    }

    public final String getTargetUri() {
        return targetUri;
    }

    /** A relationship of a presentation part: its kind, target part and id (see RelationshipSet). */
    public Relationship(RelationshipType type, String target, String id) {
        // Defaults the target mode to INTERNAL.
        this(type, target, id, TargetMode.INTERNAL);
    }

    public Relationship(RelationshipType type, String target, String id, TargetMode targetMode) {
        // A kind with no URI is stored under its enum name. A null id becomes "", so this path
        // never fails the id check.
        this(target, targetMode, type.getUri() == null ? type.name() : type.getUri(), id == null ? "" : id);
    }

    public Relationship(RelationshipType type, String target, String id, RelationshipScope scope) {
        // Maps by enum name, so a RelationshipScope constant not named INTERNAL or EXTERNAL makes
        // valueOf throw IllegalArgumentException.
        this(type, target, id, TargetMode.valueOf(scope.name()));
    }

    public final String getTarget() {
        // Returns the same value as getTargetUri.
        return targetUri;
    }

    public final String getId() {
        return id;
    }

    public final String getRelationshipId() {
        // Returns the same value as getId.
        return id;
    }

    final void setId(String id) {
        this.id = id;
    }

    /** The relationship type URI as written in the relationships part. */
    public final String getRelationshipType() {
        return relationshipType;
    }

    public final TargetMode getTargetMode() {
        return targetMode;
    }

    /** The first kind with this relationship's type URI, or null for a type no kind names. */
    public final RelationshipType getType() {
        for (RelationshipType type : RelationshipType.values())
            if (isOfType(type))
                return type;
        return null;
    }

    public final boolean isOfType(RelationshipType type) {
        // Compares against the kind's URI or, when it has none, its name, matching how the
        // constructors store the type.
        return relationshipType.equals(type.getUri() == null ? type.name() : type.getUri());
    }
}
