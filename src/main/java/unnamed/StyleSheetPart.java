package unnamed;

import cn.norvavio.base.log.Log;

import java.io.IOException;

/**
 * The styles part of a docx package (word/styles.xml). visit builds its handler, and parse streams
 * the styles through it to the document's visitor. StylesPart is the element that the part's root
 * is read into.
 */
public class StyleSheetPart extends DocumentContext {
    private static final String TAG = null;
    private static final String[] namespaces = new String[] {};

    private Styles stylesHandler;

    public StyleSheetPart() {
    }

    @Override
    public final void visit(ElementVisitor visitor) {
        super.visit(visitor);
        // parse hands this handler to the reader, so visit must run first.
        stylesHandler = new Styles(visitor);
    }

    @Override
    protected final void loadParts() throws IOException {
    }

    /** Read errors are logged, never thrown. */
    public final void parse() {
        if (this.document != null && stylesHandler != null) {
            TagHandler[] tagHandlers = { stylesHandler };
            try {
                DocumentReader.read(this.fieldValue, tagHandlers, false, StyleSheetPart.namespaces);
            } catch (IOException e) {
                Log.e(TAG, "IOException: ", e);
            }
        }
    }
}
