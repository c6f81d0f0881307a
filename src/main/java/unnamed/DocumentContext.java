package unnamed;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A part of an opened document package, in the tree the package's relationships make: its
 * package part, the relationship its parent reaches it by, and its own related parts by
 * relationship id. Subclasses read their part's content; visit hands them the visitor that
 * receives it.
 */
public class DocumentContext {

    protected DocumentContext parent;
    /** The package part that holds this part's data. */
    protected FieldValue fieldValue;
    /** The same package part, under the name the drawing and image parts use. */
    protected OpcPart packagePart;
    /** The relationship by which the parent reaches this part; null for the package root. */
    protected OpcRelationship relationship;
    /** The visitor that receives the content; null until visit or setDocument. */
    protected ElementVisitor document;
    /** Related parts by relationship id, in the order the relationships stand. */
    protected final Map<String, DocumentContext> children = new LinkedHashMap<String, DocumentContext>();

    public DocumentContext() {
    }

    public DocumentContext(DocumentContext parent, FieldValue fieldValue, OpcRelationship relationship) {
        this.parent = parent;
        setFieldValue(fieldValue);
        this.relationship = relationship;
    }

    public DocumentContext(DocumentContext parent, OpcPart part, PartRelation relation) {
        this(parent, (FieldValue) part, (OpcRelationship) relation);
    }

    protected final void setFieldValue(FieldValue fieldValue) {
        this.fieldValue = fieldValue;
        this.packagePart = fieldValue instanceof OpcPart ? (OpcPart) fieldValue : null;
    }

    public final FieldValue getFieldValue() {
        return fieldValue;
    }

    /** The part whose relationships this part's ids refer to: its own. */
    public final FieldValue getRelationships() {
        return fieldValue;
    }

    /** This part's relationship with the id, or null. */
    public final OpcRelationship getRelationship(String id) {
        return fieldValue == null ? null : fieldValue.getRelationship(id);
    }

    public final OpcRelationship getRelationship() {
        return relationship;
    }

    public final DocumentContext getParent() {
        return parent;
    }

    /** The root of the tree: the package the part belongs to. */
    public DocumentContext getPackage() {
        DocumentContext root = this;
        while (root.parent != null) {
            root = root.parent;
        }
        return root;
    }

    public DocumentContext getPart() {
        return this;
    }

    /** The related part reached by the relationship id; null when there is none. */
    public final DocumentContext getPart(String relationshipId) {
        return children.get(relationshipId);
    }

    public final DocumentContext getRelatedPart(String relationshipId) {
        return children.get(relationshipId);
    }

    public final DocumentContext getPartById(String relationshipId) {
        return children.get(relationshipId);
    }

    public final List<DocumentContext> getRelatedParts() {
        return new ArrayList<DocumentContext>(children.values());
    }

    /** The relationship id by which this part reaches the given part; null when it does not. */
    public final String getRelationId(DocumentContext part) {
        for (Map.Entry<String, DocumentContext> child : children.entrySet()) {
            if (child.getValue() == part) {
                return child.getKey();
            }
        }
        return null;
    }

    public final void addRelatedPart(String relationshipId, DocumentContext part) {
        children.put(relationshipId, part);
    }

    public ElementVisitor getVisitor() {
        return document;
    }

    public void visit(ElementVisitor visitor) {
        this.document = visitor;
    }

    public void setDocument(ElementVisitor document) {
        this.document = document;
    }

    /** Lets each related part load what it holds; subclasses that read sub-parts override this. */
    protected void loadParts() throws IOException {
        for (DocumentContext child : getRelatedParts()) {
            child.loadParts();
        }
    }

    /** Writes what the part changed back to its package part; a part that changes nothing writes nothing. */
    protected void commit() throws IOException {
    }

    /** The first part related to part by the descriptor's relationship type; null when there is none. */
    public static DocumentContext find(DocumentContext part, PartDescriptor descriptor) {
        for (DocumentContext child : part.children.values()) {
            if (child.relationship != null && descriptor.getRelationshipType().equals(child.relationship.getType())) {
                return child;
            }
        }
        return null;
    }

    /** A new part of the described kind under its default name, related to parent. */
    public static DocumentContext createPart(DocumentContext parent, RelationDescriptor descriptor) {
        return createRelatedPart(parent, descriptor, -1, null);
    }

    /** A new numbered part of the described kind, related to parent under a new relationship id. */
    public static DocumentContext createNumberedPart(DocumentContext parent, RelationDescriptor descriptor, int index) {
        return createRelatedPart(parent, descriptor, index, null);
    }

    /**
     * Adds a new part of the described kind to parent's package (numbered by index, or under the
     * default name for a negative index), relates parent to it by relationshipId (a new id when
     * null) and returns the object that reads it.
     */
    public static DocumentContext createRelatedPart(DocumentContext parent, RelationDescriptor descriptor, int index,
            String relationshipId) {
        AccessorBase accessor = parent.getAccessor();
        if (accessor == null) {
            throw new PartException("part " + parent + " belongs to no package");
        }
        FieldKey key = FieldKeys.of(index < 0 ? descriptor.getPartName() : descriptor.keyFor(index));
        OpcPart part = accessor.createPart(key, descriptor.getContentType());
        PartRelation relation;
        try {
            relation = parent.fieldValue != null
                    ? parent.fieldValue.addRelationship(key, RelationshipType.INTERNAL, descriptor.getRelationshipType(), relationshipId)
                    : accessor.addRelationship(key, RelationshipType.INTERNAL, descriptor.getRelationshipType());
        } catch (InvalidFormatException e) {
            throw new PartException(e);
        }
        DocumentContext created = newInstance(descriptor);
        created.parent = parent;
        created.setFieldValue(part);
        created.relationship = relation;
        parent.children.put(relation.getId(), created);
        return created;
    }

    private static DocumentContext newInstance(PartDescriptor descriptor) {
        if (descriptor.partClass == null) {
            return new DocumentContext();
        }
        try {
            Constructor<? extends DocumentContext> constructor = descriptor.partClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new PartException(e);
        }
    }

    /** The package this part's data stands in. */
    protected AccessorBase getAccessor() {
        return fieldValue != null ? fieldValue.getAccessor() : (parent != null ? parent.getAccessor() : null);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + (fieldValue != null ? " " + fieldValue.getKey() : "");
    }
}
