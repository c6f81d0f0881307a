/*
 * On each end, wraps the current element in SectionPropertiesElement and then in
 * HeaderFooterWrapper with the document part, and hands it to the visitor; start does nothing.
 */
package unnamed;

public class SectionPropertiesHandler extends TagHandler {
    private static final String TAG = null;
    private ElementVisitor context = null;
    @Deprecated
    protected DocumentContext part;

    public SectionPropertiesHandler(ElementVisitor redlineWriter, DocumentContext documentRelations) {
        this.context = redlineWriter;
        this.part = documentRelations;
    }

    @Override
    public final void handleStart(StreamReader elementStack) {
    }

    /**
     * Both handlers are final, so subclasses such as ParagraphSectionProperties can change only
     * the tag.
     */
    @Override
    public final void handleEnd(StreamReader elementStack) {
        XmlNode element = elementStack.currentElement();
        this.context.visit(new HeaderFooterWrapper(new SectionPropertiesElement(element), this.part));
    }

    @Override
    public String tagName() {
        return "sectPr";
    }
}
