/*
 * Footer part that reads its XML only when a document is set. It uses a handler built fresh on
 * every parse call from the document, this part and its header/footer kind. Read failures are
 * logged.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.IOException;

public class FooterPart extends BodyPart {
    private static final String TAG = null;

    private HeaderHandler footerHandler;

    protected FooterPart() {
    }

    public FooterPart(DocumentContext parent, FieldValue fieldValue, OpcRelationship relationship) throws IOException {
        super(parent, fieldValue, relationship);
    }


    public FooterPart(DocxDocument documentRef, HdrFtr sourcePart) {
        super(documentRef, sourcePart);
    }

    @Override
    public final void visit(ElementVisitor visitor) {
        super.visit(visitor);
    }

    @Override
    protected final void loadParts() throws IOException {
    }

    public final void parse() throws IOException {
        if (document != null) {
            // The header/footer kind is captured here, so setHeaderFooterType must be called
            // before parse to take effect; if it is unset, null is passed.
            footerHandler = new HeaderHandler(document, this, this.headerFooterType);

            TagHandler[] tagHandlers = {footerHandler};

            try {
                DocumentReader.read(fieldValue, tagHandlers, true, namespaces);
            } catch (IOException e) {
                Log.e(TAG, "IOException: ", e);
            }
        }
    }

}
