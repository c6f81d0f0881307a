/*
 * Holds the numbering part and a parsed flag that lets the owning document skip it once it has
 * been read. parse reads the part into a numbering root and hands its numbering element to the
 * document wrapped as a visitor. It then releases the parsed XML tree.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFAbstractNum;
import org.apache.poi.xwpf.usermodel.XWPFNum;

public class NumberingPart extends DocumentContext {
	
	private static final String TAG = null;
	
	protected List<XWPFAbstractNum> abstractNums = new ArrayList<XWPFAbstractNum>();
    protected List<XWPFNum> nums = new ArrayList<XWPFNum>();

	private NumberingHandler numberingRefs;

	public NumberingPart() {
        abstractNums = new ArrayList<>();
        nums = new ArrayList<>();
        initialized = true;
        parsed = false;
    }

	public NumberingPart(DocumentContext parent, FieldValue fieldValue, OpcRelationship relationship) throws IOException, BaseFormatException {
		super(parent, fieldValue, relationship);
        initialized = true;
        parsed = false;
	}
	
	public static NumberingPart getNumbering(DocxDocument docPart)
	{
	    return (NumberingPart) DocumentContext.find(docPart, PartTypes.NUMBERING);
	}

	@Override
	public final void visit(ElementVisitor visitor) {
		super.visit(visitor);

		numberingRefs = new NumberingHandler(visitor, this);
	}

    /**
     * Every constructor sets initialized to true and parsed to false.
     */
    boolean initialized, parsed;
    public final boolean isParsed() {
        return parsed;
    }

    @Override
    protected final void loadParts() throws IOException {
    }

	public final void parse()
	{
        // mark as parsed so that the document does not parse this part again
	    boolean numberingParsed = this.parsed;
	    // The flag is set before reading, so a read that fails still counts as parsed and is not
	    // retried.
	    this.parsed = true;

        if (this.document != null) {
            // try-with-resources closes the stream. Any failure, including a ClassCastException if
            // the root is of another type, is logged and swallowed.
            try (InputStream in = this.fieldValue.getInputStream()) {
                NumberingRoot foldRef = (NumberingRoot) DocumentReader.read(in, "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numbering-root", false);
                Numbering numberingElement = foldRef.getNumbering();
                if (numberingElement != null) {
                    this.document.visit(new FolderContents(numberingElement));
                }
                // The tree is released only after the document's visit of the numbering element
                // has returned.
                XmlNode root = foldRef.getContext().getRoot();
                if (root != null) {
                    root.release();
                }
            }
            catch (Exception e) {
                Log.e(TAG, "Exception: ", e);
            }
        }
	}
}
