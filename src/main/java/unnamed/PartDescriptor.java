package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a kind of package part is: the relationship type that reaches it, its content type, its
 * default name (with "#" where a numbered part puts its number) and the class that reads it.
 */
public class PartDescriptor {

    /** Every descriptor by relationship type; the first one made for a type is the one found. */
    private static final Map<String, PartDescriptor> byRelationshipType = new LinkedHashMap<String, PartDescriptor>();

    public final Class<? extends DocumentContext> partClass;
    private final String relationshipType;
    private final String contentType;
    private final String partName;

    public PartDescriptor(String relationshipType, String contentType, String partName,
            Class<? extends DocumentContext> partClass) {
        this.relationshipType = relationshipType;
        this.contentType = contentType;
        this.partName = partName;
        this.partClass = partClass;
        synchronized (byRelationshipType) {
            if (!byRelationshipType.containsKey(relationshipType)) {
                byRelationshipType.put(relationshipType, this);
            }
        }
    }

    public final String getRelationshipType() {
        return relationshipType;
    }

    public final String getContentType() {
        return contentType;
    }

    public final String getPartName() {
        return partName;
    }

    /** The name of the numbered part: "/word/media/image#.png" with 3 gives "/word/media/image3.png". */
    public final String keyFor(int index) {
        return partName.replace("#", Integer.toString(index));
    }

    static PartDescriptor forRelationshipType(String relationshipType) {
        synchronized (byRelationshipType) {
            return byRelationshipType.get(relationshipType);
        }
    }
}
