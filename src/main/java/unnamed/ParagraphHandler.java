/*
 * Handles p elements in two phases around one reused Paragraph collector. On start it registers
 * the container's child handlers once, reads the element into the collector, opens the paragraph
 * on the writer and passes an IntegerSettings view. On end it hands a ContentView over the same
 * collector to the writer with the nesting level, then finishes the element. The end phase
 * therefore reports whatever the latest start collected.
 */
package unnamed;

public final class ParagraphHandler extends BaseContainerHandler {
    private static final String TAG = null;

    private Paragraph paragraphCollector;
    private IntegerSettings paragraphWriter;
    private ContentView paragraphPropsWriter;

    public ParagraphHandler(ElementVisitor writer, DocumentContext relationships, int level, DocumentType partType) {
        super(writer, relationships, level, partType);

        this.paragraphCollector = new Paragraph();
        this.paragraphWriter = new IntegerSettings(this.paragraphCollector);
        this.paragraphPropsWriter = new ContentView(this.paragraphCollector, this.relationships);
    }

    @Override
    public final void handleStart(StreamReader reader) {
        if (!this.initialized) {
            super.handleStart(reader);
        }

        XmlNode arrEl = reader.currentElement();

        // 1. Collect
        this.paragraphCollector.accept(arrEl);

        // 2. Write
        writer.visit(this.partType);
        this.paragraphWriter.source = this.paragraphCollector;
        writer.visit(this.paragraphWriter, this.partType);
    }

    @Override
    public final void handleEnd(StreamReader element) {
        XmlNode arrEl = element.currentElement();

        // 3. Write
        this.paragraphPropsWriter.paragraph = this.paragraphCollector;
        // The cached style, children and properties are cleared so that the reused view recomputes
        // them for this paragraph.
        this.paragraphPropsWriter.cachedStyle = null;
        this.paragraphPropsWriter.cachedChildren = null;
        this.paragraphPropsWriter.format = this.relationships;
        this.paragraphPropsWriter.cachedProperties = null;
        this.writer.visit(this.paragraphPropsWriter, this.level, this.partType);

        // 4. Done
        arrEl.finish();
    }

    @Override
    public final String tagName() {
        return "p";
    }
}
