package unnamed;

/**
 * Makes the object that reads a package part, chosen by the relationship that reaches it.
 */
public abstract class ContextFactory {

    /** The part reached from parent by relationship; null when no class reads its type. */
    public abstract DocumentContext create(DocumentContext parent, OpcRelationship relationship, FieldValue fieldValue);

    /** A new, empty part of the described kind. */
    public abstract DocumentContext create(PartDescriptor partDescriptor);
}
