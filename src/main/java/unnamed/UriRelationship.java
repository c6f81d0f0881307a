/*
 * A relationship entry: a target URI, whether the target lies inside or outside, a relationship
 * type and an id. The fields are public and mutable, so the constructor's null checks hold only
 * for the values it was given.
 */
package unnamed;

import java.net.URI;

public final class UriRelationship {
    public URI targetUri;
    public TargetMode targetMode;
    public String relationshipType;
    public String id;

    public enum TargetMode {
        INTERNAL,
        EXTERNAL
    }

    /**
     * A null target URI, type or id throws IllegalArgumentException whose message names the
     * argument. targetMode may be null.
     */
    public UriRelationship(URI targetUri, TargetMode targetMode, String relationshipType, String id) {
        if (targetUri == null) {
            throw new IllegalArgumentException("targetUri");
        } else if (relationshipType == null) {
            throw new IllegalArgumentException("relationshipType");
        } else if (id == null) {
            throw new IllegalArgumentException("id");
        } else {
            this.targetUri = targetUri;
            this.targetMode = targetMode;
            this.relationshipType = relationshipType;
            this.id = id;
        }
    }
}
