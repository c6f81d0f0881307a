/*
 * Holds the font table part. visit builds a handler around the visitor, and parse streams the part
 * through that handler when a document is set. Otherwise parse reads the part into a root object
 * that is not kept. Read failures are logged rather than thrown.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.IOException;

public class FontTablePart extends DocumentContext {
	private static final String[] namespaces = new String[] {};

	private static final String TAG = null;
	
	private FontTableHandler fontTableWriter;
	

	public FontTablePart() {
	}

	public FontTablePart(DocumentContext parent, FieldValue fieldValue,
			OpcRelationship relationship) throws IOException, BaseFormatException {
		super(parent, fieldValue, relationship);
	}

	public static FontTablePart getFontTable(DocxDocument docPart) {
		return (FontTablePart) DocumentContext.find(docPart, PartTypes.FONT_TABLE);
	}

	@Override
	public final void visit(ElementVisitor visitor) {
		super.visit(visitor);
		// parse puts this handler in its handler array, so visit has to run first or that array
		// holds null.
		fontTableWriter = new FontTableHandler(visitor);
	}

	public final void parse() {
		if (this.document != null) {
			TagHandler[] tagHandlers = { fontTableWriter };
			try {
				DocumentReader.read(this.fieldValue, tagHandlers, false, FontTablePart.namespaces);
			} catch (IOException e) {
				Log.e(TAG, "IOException: ", e);
			}
		} else {
			try {
				FontsPart fontsPart = (FontsPart) DocumentReader.read(this.fieldValue.getInputStream(), "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fonts-root", false);
			} catch (Exception e) {
				Log.e(TAG, "Exception: ", e);
			}
		}
	}

}
