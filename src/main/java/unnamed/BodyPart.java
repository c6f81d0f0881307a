/*
 * Shared base for header and footer parts. It holds the owning document, its own lists of
 * paragraphs, tables, pictures and body elements, and a header/footer kind that is set after
 * construction. Both public-facing constructors either set a non-null owning document or throw.
 * getPackage prefers that document over the generic parent.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFTable;

public abstract class BodyPart extends DocumentContext implements PartContainer {
    public enum HeaderFooterType {

        EVEN, ODD, FIRST;
    }

    protected static final String[] namespaces = {"http://schemas.microsoft.com/office/word/2010/wordml"};

    DocxDocument ownerDocument;

    List<BodyElementWrapper> paragraphs = new ArrayList<>(1);
    List<XWPFTable> tables = new ArrayList<>(1);

    List<PictureData> pictures = new ArrayList<>();
    List<IBodyElement> bodyElements = new ArrayList<>(1);

    HdrFtr sourcePart;

    protected HeaderFooterType headerFooterType;

    protected BodyPart() {
    }

    public BodyPart(DocumentContext parent, FieldValue fieldValue, OpcRelationship relationship) throws IOException {
        super(parent, fieldValue, relationship);
        // The parent given to the superclass is cast to the owning document, and a null result
        // throws on the next line.
        this.ownerDocument = (DocxDocument) this.parent;

        if(ownerDocument == null)
            throw new NullPointerException();
    }

    BodyPart(DocxDocument documentRef, HdrFtr sourcePart) {
        if(documentRef == null)
            throw new NullPointerException();
        ownerDocument = documentRef;
        this.sourcePart = sourcePart;
    }

    public final void setHeaderFooterType(HeaderFooterType headerFooterType) {
        this.headerFooterType = headerFooterType;
    }

    @Override
    public final DocumentContext getPart() {
        return this;
    }

    /**
     * Uses the parent cast to a document only when ownerDocument is null, which the protected
     * no-argument constructor allows.
     */
    @Override
    public final DocxDocument getPackage() {
        if (ownerDocument != null) {
            return ownerDocument;
        }
        return (DocxDocument) parent;
    }

    @Override
    protected void loadParts() throws IOException {
    }

}
