/*
 * Handles ins elements through RevisionHandler's start logic; this class only binds that logic to
 * its tag name.
 */
package unnamed;

public final class InsertionHandler extends RevisionHandler {
    public InsertionHandler(ElementVisitor writer, DocumentContext relationships, DocumentType partType) {
        super(writer, relationships, partType);
    }

    @Override
    public final String tagName() {
        return "ins";
    }
}
