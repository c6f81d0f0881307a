/*
 * Handles sym elements at their end: wraps the element in SymbolElement and then FontProperties,
 * and visits it with the current run properties and options. The properties arrive through
 * setContent from RunProperties and are cleared at the end of the run, so a sym in a run without
 * rPr is visited with null properties.
 */
package unnamed;

final class Symbol extends TagHandler implements SdtBinder {
    private static final String TAG = null;
    private ElementVisitor context;
    private RunProperties3 contentNode;
    private DocumentType options;

    public Symbol(ElementVisitor context, DocumentType options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public final void handleStart(StreamReader parser) {
    }

    @Override
    public final void handleEnd(StreamReader elementStack) {
        XmlNode element = elementStack.currentElement();
        SymbolElement symbol2 = new SymbolElement(element);
        ElementVisitor context = this.context;
        FontProperties fontProperties = new FontProperties(symbol2);
        RunProperties3 runProperties3 = this.contentNode;
        this.context.visit(fontProperties, runProperties3, this.options);
    }

    @Override
    public final void setContent(RunProperties3 contentNode) {
        this.contentNode = contentNode;
    }

    @Override
    public final void clearContent() {
        this.contentNode = null;
    }

    @Override
    public final String tagName() {
        return "sym";
    }
}
