package unnamed;

/**
 * Only the target URI can be read back.
 */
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
     * targetUri, relationshipType and id must not be null. Each null throws
     * IllegalArgumentException carrying the argument's name. targetMode may be null.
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
}
