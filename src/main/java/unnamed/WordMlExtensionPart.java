/*
 * Represents an extension part that is read and never written back. setDocument attaches a
 * CommentsHandler, and parse then feeds the part's XML through that handler, passing the
 * namespaces list.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.IOException;

public class WordMlExtensionPart extends DocumentContext {
    private static final String TAG = null;
    private ElementVisitor document;
    private CommentsHandler documentHandler;

    /**
     * The only namespace, passed to DocumentReader on every parse.
     */
    private static final String[] namespaces = {
            "http://schemas.microsoft.com/office/word/2010/wordml",
    };

    /**
     * Constructor
     */
    public WordMlExtensionPart() {
    }

    public WordMlExtensionPart(DocumentContext parent,
                                  final OpcPart part,
                                  final PartRelation descriptor)
            throws IOException {
        super(parent, part, descriptor);
    }
    
    public static WordMlExtensionPart findExtensionPart(DocxDocument out) {
    	return (WordMlExtensionPart) DocumentContext.createPart(out, RelationDescriptor.WORDML_EXTENSION);
    }

    @Override
    public final void setDocument(ElementVisitor document) {
        // Must be called before parse; each call replaces the document and builds a new handler
        // for it.
        this.document = document;
        this.documentHandler = new CommentsHandler(this.document,
                this);
    }

    /**
     * Empty and does not call the inherited commit, so committing writes nothing for this part.
     */
    @Override
    protected final void commit() throws IOException {
    }
  
    /**
     * Parses the part's XML with the document handler.
     */
    public final void parse() {
        // With no document set there is no handler either, so parse does nothing.
        if (this.document == null) {
            return;
        }

        TagHandler[] handlers = new TagHandler[] { this.documentHandler};
        try {
            // Read errors are logged and not rethrown.
            DocumentReader.read(this.packagePart, handlers, false,
                    namespaces);
        } catch (IOException e) {
            Log.e(TAG, "IOException: ", e);
        }
    }
}
