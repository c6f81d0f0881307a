/*
 * Handles the styles element. On the first start it registers a LatentStyles handler with the
 * reader; on each end it wraps the element in StylesElement and then StylesNode, visits it, and
 * finishes it.
 */
package unnamed;

public final class Styles extends TagHandler {
    private static final String TAG = null;
    private ElementVisitor context;
    private boolean written;

    public Styles(ElementVisitor context) {
        this.context = context;
    }

    @Override
    public final void handleStart(StreamReader elementStack) {
        // The written flag limits registration to once per Styles instance, however many starts
        // occur.
        if (!this.written) {
            elementStack.registerHandler("latentStyles", new LatentStyles());
            this.written = true;
        }
    }

    @Override
    public final void handleEnd(StreamReader elementStack) {
        XmlNode convertItem = elementStack.currentElement();
        StylesElement styles2 = new StylesElement(convertItem);
        ElementVisitor context = this.context;
        this.context.visit(new StylesNode(styles2));
        convertItem.finish();
    }

    @Override
    public final String tagName() {
        return "/styles";
    }

    /**
     * Finishes latentStyles elements at their end without passing them to any visitor; its
     * constructor is private, so only Styles creates it.
     */
    static final class LatentStyles extends TagHandler {
        private LatentStyles() {
        }

        @Override
        public final void handleStart(StreamReader parser) {
        }

        @Override
        public final void handleEnd(StreamReader parser) {
            XmlNode element = parser.currentElement();
            element.finish();
        }

        @Override
        public final String tagName() {
            return "latentStyles";
        }
    }
}
