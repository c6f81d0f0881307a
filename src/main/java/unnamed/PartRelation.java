package unnamed;

/**
 * A relationship as read from, or added to, a part's relationships.
 */
public class PartRelation extends OpcRelationship {

    public PartRelation(String id, String type, String target, RelationshipType targetMode) {
        super(id, type, target, targetMode);
    }
}
