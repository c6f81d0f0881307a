/*
 * Handles sdtContent as body content: the constructor forwards its four arguments unchanged to
 * BodyHandler, and handleEnd emits no visit for the element.
 */
package unnamed;

public final class SdtContent extends BodyHandler {
    private static final String TAG = null;

    public SdtContent(ElementVisitor redlineWriter, DocumentContext documentRelations, DocumentType documentWriter, int level) {
        // BodyHandler takes the level last, after the document type.
        super(redlineWriter, documentRelations, documentWriter, level);
    }

    /**
     * Only finishes the element. Start handling comes from BodyHandler.
     */
    @Override
    public final void handleEnd(StreamReader elementStack) {
        elementStack.currentElement().finish();
    }

    @Override
    public final String tagName() {
        return "sdtContent";
    }
}
