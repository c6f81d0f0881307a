/*
 * Sets up the child handlers that a paragraph-like container needs. On its first start it
 * registers handlers with the reader for section properties, runs, hyperlinks, simple fields,
 * range markers, deletions, insertions and the bdo, dir and smartTag containers. Each handler is
 * built from the same writer, context, level and part type, and subclasses run this start before
 * their own work.
 */
package unnamed;

public abstract class BaseContainerHandler extends TagHandler {
    private static final String TAG = null;

    protected ElementVisitor writer;
    protected DocumentContext relationships;
    protected int level;
    protected DocumentType partType;

    /**
     * Set after the first registration so that a later start does not register the handlers again;
     * subclasses also test this flag before calling this start.
     */
    protected boolean initialized;

    public BaseContainerHandler(ElementVisitor writer, DocumentContext relationships, int level, DocumentType partType) {
        this.writer = writer;
        this.relationships = relationships;
        this.level = level;
        this.partType = partType;
    }

    @Override
    public void handleStart(StreamReader reader) {
        if (!this.initialized) {
            ParagraphSectionProperties props = new ParagraphSectionProperties(this.writer, this.relationships);
            reader.registerHandler(props.tagName(), props);

            RunWriter writer = new RunWriter(this.writer, this.relationships, this.partType);
            reader.registerHandler(writer.tagName(), writer);

            // The local variable named writer above is a RunWriter; this.writer still refers to
            // the ElementVisitor field.
            HyperlinkHandler link = new HyperlinkHandler(this.writer, this.relationships, this.partType);
            reader.registerHandler(link.tagName(), link);

            FieldSimpleHandler fieldSimple = new FieldSimpleHandler(this.writer, this.relationships, this.partType);
            reader.registerHandler(fieldSimple.tagName(), fieldSimple);

            AnnotationHandlers.registerRangeMarkers(this.writer, reader, this.partType);

            DeletionHandler del = new DeletionHandler(this.writer, this.relationships, this.partType);
            reader.registerHandler(del.tagName(), del);

            InsertionHandler ins = new InsertionHandler(this.writer, this.relationships, this.partType);
            reader.registerHandler(ins.tagName(), ins);

            reader.registerHandler("bdo", new BdoHandler(this.writer, this.relationships, this.level, this.partType));
            reader.registerHandler("dir", new DirHandler(this.writer, this.relationships, this.level, this.partType));
            reader.registerHandler("smartTag", new SmartTag(this.writer, this.relationships, this.level, this.partType));

            this.initialized = true;
        }
    }
}
