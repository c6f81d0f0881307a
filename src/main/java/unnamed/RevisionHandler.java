/*
 * Shared start logic for ins and del elements. It creates one RunWriter lazily and gives it the
 * element's TrackedChange, as the header part for an insertion or the footer part for a deletion.
 * It then registers that RunWriter together with new ins and del handlers for nested revisions.
 * The end does nothing.
 */
package unnamed;

public abstract class RevisionHandler extends TagHandler {
    private static final String TAG = null;

    private ElementVisitor writer;
    @Deprecated
    private DocumentContext relationships;
    private DocumentType partType;

    private RunWriter textHandler;

    public RevisionHandler(ElementVisitor writer, DocumentContext relationships, DocumentType partType) {
        this.writer = writer;
        this.relationships = relationships;
        this.partType = partType;
    }

    private void applyRevisionProps(TrackedChange rev) {
        // A change that is neither an insertion nor a deletion leaves the run writer unchanged.
        if (rev.isInsertion()) {
            this.textHandler.setHeaderPart(rev);
        } else if (rev.isDeletion()) {
            this.textHandler.setFooterPart(rev);
        }
    }

    @Override
    public final void handleStart(StreamReader reader) {
        XmlNode arrEl = reader.currentElement();
        if (this.textHandler == null) {
            this.textHandler = new RunWriter(this.writer, this.relationships, this.partType);
        }

        applyRevisionProps(new TrackedChange(arrEl));

        // A directly following ins sibling is applied as well, so a deletion followed by an
        // insertion gives the run writer both revisions.
        XmlNode insEl = arrEl.getNextSibling();
        if (insEl != null && insEl.getName().equals("ins")) {
            applyRevisionProps(new TrackedChange(insEl));
        }

        reader.registerHandler(this.textHandler.tagName(), this.textHandler);

        reader.registerHandler("ins", new InsertionHandler(this.writer, this.relationships, this.partType));
        reader.registerHandler("del", new DeletionHandler(this.writer, this.relationships, this.partType));
    }

    @Override
    public final void handleEnd(StreamReader element) {
    }
}
