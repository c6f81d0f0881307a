package unnamed;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * One relationship of a package or part: its id ("rId3"), its type URI, its target as written,
 * and whether that target is a part of the same package or an outside resource.
 */
public class OpcRelationship {

    private final String id;
    private final String type;
    private final String target;
    private final RelationshipType targetMode;

    public OpcRelationship(String id, String type, String target, RelationshipType targetMode) {
        this.id = id;
        this.type = type;
        this.target = target;
        this.targetMode = targetMode == null ? RelationshipType.INTERNAL : targetMode;
    }

    public final String getId() {
        return id;
    }

    public final String getType() {
        return type;
    }

    public final String getRelationType() {
        return type;
    }

    public final String getTarget() {
        return target;
    }

    /** The target as a URI; null when the text is not a valid URI. */
    public final URI getTargetUri() {
        try {
            return new URI(target);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public final RelationshipType getTargetMode() {
        return targetMode;
    }

    public final boolean isExternal() {
        return targetMode == RelationshipType.EXTERNAL;
    }

    @Override
    public String toString() {
        return id + " " + type + " -> " + target;
    }
}
