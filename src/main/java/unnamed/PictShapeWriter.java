package unnamed;

/**
 * The legacy picture that PictHandler hands the writer: the pict or object element just read and
 * the part that resolves what its shapes point to. PictHandler reuses one instance, refilling
 * source and clearing resolvedShape for each picture.
 */
public final class PictShapeWriter extends ProtectionBase {
    public PictObject source;
    /** The picture's first VML element, found on the first getShape after a refill. */
    public XmlElement resolvedShape;
    @Deprecated
    private final DocumentContext relationships;

    public PictShapeWriter(DocumentContext relationships) {
        this.relationships = relationships;
    }

    /** The first child element of the picture (its shape, group or control), or null if none. */
    public final XmlElement getShape() {
        if (resolvedShape == null && source != null) {
            XmlElement[] children = source.childElements();
            resolvedShape = children.length > 0 ? children[0] : null;
        }
        return resolvedShape;
    }

    public final DocumentContext getRelationships() {
        return relationships;
    }
}
