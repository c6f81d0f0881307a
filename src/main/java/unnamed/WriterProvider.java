package unnamed;

import cn.norvavio.moffice.writer.Writer;

/** The writer's service: which writer is open, and the document it holds. */
public final class WriterProvider {
    public final Writer getWriter() {
        return Writer.getCurrentWriter();
    }

    /** The path of the open document, or null when no writer holds one. */
    public final String getDocumentPath() {
        Writer writer = getWriter();
        return writer == null ? null : writer.getCurrentPath();
    }
}
