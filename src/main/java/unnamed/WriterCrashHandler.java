package unnamed;

import cn.norvavio.moffice.writer.Writer;

/**
 * The writer's crash handler. Before the process goes, it marks the document's auto-save copy
 * pending when the document has unsaved edits, so that the next start of the document recovers
 * them (see FileTransferManager). The thread and process ids it is made with are those of the
 * writer's main thread and process, which CrashHandler ends.
 */
public final class WriterCrashHandler extends CrashHandler {
    private final Writer writer;

    public WriterCrashHandler(Writer writer, long mainThreadId, int pid) {
        super(writer);
        this.writer = writer;
    }

    @Override
    protected final void prepareCrash() {
        String path = writer.getCurrentPath();
        if (path != null && writer.getDocument() != null && writer.getDocument().isModified()) {
            FileTransferManager.markPending(path);
        }
    }
}
