package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The document of the second writer screen (jp.velberia.officekdrive.writer.Writer): the
 * program's TextDocument, opened the way that screen asks (a template stream, a file, a file with
 * its password) and read later by its load monitor.
 */
public class WriterDocument extends TextDocument {

    /** Told when the user first tries to change the document. */
    public interface EditListener {
        void onEditAttempt();
    }

    /** A new document without a template has nothing to read. */
    private boolean needsLoading;

    public final void setEditListener(final EditListener listener) {
        setEditListener(listener == null ? null : new TextDocument.EditListener() {
            @Override
            public void onEditRequested() {
                listener.onEditAttempt();
            }

            @Override
            public void onContentChanged() {
            }
        });
    }

    /** A new document read from a template's stream; it has no file of its own until saved. */
    public final void openTemplate(String path, InputStream stream, String templateType) {
        openStream(path, stream, null);
        needsLoading = stream != null;
    }

    public final void open(String path) {
        openNamed(null, path, null, false);
        needsLoading = true;
    }

    public final void openEncrypted(String path, String password) {
        openNamed(null, path, password, false);
        needsLoading = true;
    }

    /**
     * Reads what the open call named: 0 when read, 2 for a format the model does not read, 6 when
     * the file wants a password and 7 when the one given is wrong.
     */
    public final int load(ProgressListener listener) {
        if (!needsLoading) {
            setLoaded(true);
            return 0;
        }
        try {
            int result = open(listener, null);
            if (result == 0) {
                needsLoading = false;
                setLoaded(true);
            }
            return result;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Writes the document to path; path becomes the document's file. */
    public final void saveAs(String path) throws DocumentSaveException {
        saveTo(path);
    }

    /** Gives the section at paragraph the page size and margins of pageSetup. */
    public final boolean applyPageSetup(int paragraph, PageSetup pageSetup) {
        try {
            setPageSetup(paragraph, pageSetup);
            return true;
        } catch (DocumentException e) {
            return false;
        }
    }
}
