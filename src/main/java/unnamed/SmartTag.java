/*
 * Treats smartTag as a container handled by BaseContainerHandler, so its children are parsed like
 * other container content.
 */
package unnamed;

/**
 * Start handling comes from BaseContainerHandler. End only finishes the element.
 */
public final class SmartTag extends BaseContainerHandler {
    private static final String TAG = null;

    public SmartTag(ElementVisitor writer, DocumentContext relationships, int level, DocumentType partType) {
        // BaseContainerHandler takes the level before the document type, unlike BodyHandler.
        super(writer, relationships, level, partType);
    }

    @Override
    public final void handleEnd(StreamReader elementStack) {
        elementStack.currentElement().finish();
    }

    @Override
    public final String tagName() {
        return "smartTag";
    }
}
