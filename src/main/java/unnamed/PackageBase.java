package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The root of an opened package's part tree: the package itself and its main part (the one the
 * package's officeDocument relationship points at). setFactory reads the tree of related parts
 * through the factory and then lets the parts load.
 */
public abstract class PackageBase extends DocumentContext {

    private static final String OFFICE_DOCUMENT =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";

    protected AccessorBase accessor;
    protected ContextFactory factory;

    protected PackageBase(AccessorBase accessor) throws IOException {
        this.accessor = accessor;
        try {
            for (PartRelation relation : accessor.getRelationshipsByType(OFFICE_DOCUMENT)) {
                FieldValue main = accessor.getPart(relation);
                if (main == null) {
                    // a new package names its main part before the part has data
                    FieldKey key = FieldKeys.of(relation.getTarget());
                    main = accessor.createPart(key, accessor.getContentType(key));
                }
                setFieldValue(main);
                this.relationship = relation;
                break;
            }
        } catch (InvalidFormatException e) {
            throw new IOException(e.getMessage());
        }
    }

    public final AccessorBase getAccessorBase() {
        return accessor;
    }

    @Override
    protected final AccessorBase getAccessor() {
        return accessor;
    }

    /** Reads the related parts of the main part, and theirs in turn, through the factory, then loads them. */
    public final void setFactory(ContextFactory factory) throws IOException {
        this.factory = factory;
        if (fieldValue == null) {
            return;
        }
        Map<FieldKey, DocumentContext> made = new HashMap<FieldKey, DocumentContext>();
        made.put(fieldValue.getKey(), this);
        try {
            readRelatedParts(this, made);
        } catch (InvalidFormatException e) {
            throw new IOException(e.getMessage());
        }
        loadParts();
    }

    /** Each part is made once; a part reached twice is shared, and its relations are read once. */
    private void readRelatedParts(DocumentContext part, Map<FieldKey, DocumentContext> made) throws InvalidFormatException {
        for (PartRelation relation : part.fieldValue.getRelationships()) {
            FieldValue target = part.fieldValue.getRelatedPart(relation);
            if (target == null) {
                continue;
            }
            DocumentContext child = made.get(target.getKey());
            if (child != null) {
                part.addRelatedPart(relation.getId(), child);
                continue;
            }
            child = factory.create(part, relation, target);
            if (child == null) {
                child = new DocumentContext(part, target, relation);
            }
            made.put(target.getKey(), child);
            part.addRelatedPart(relation.getId(), child);
            readRelatedParts(child, made);
        }
    }
}
