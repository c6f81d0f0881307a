/*
 * Decodes a text file and appends its text to section 0 of the document. The constructor fixes the
 * encoding, and read() sniffs the first two bytes for a UTF-16 mark to choose the charset. It then
 * converts every line ending to a single '\r' and makes sure the story ends in one. The reader
 * stays open in a field after a successful read, so dispose() must be called afterwards to close
 * it.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads a plain-text file into a DocumentEditor's main story: each line becomes a paragraph
 * ("\r\n", "\n" and "\r" all end one) and a form feed a page break. A byte order mark is skipped;
 * a UTF-16 one (as a Unicode text file of Notepad begins) says the file's encoding.
 */
public final class TextLoader {
    private final DocumentEditor document;
    private final String path;
    private final String encoding;
    private final ProgressListener progressListener;
    private Reader reader;

    public TextLoader(DocumentEditor document, String path, String encoding, ProgressListener progressListener,
            LoadOptions options) {
        this.document = document;
        this.path = path;
        // The encoding in the options, when set, takes precedence over the encoding argument.
        this.encoding = options != null && options.encoding != null ? options.encoding : encoding;
        this.progressListener = progressListener;
    }

    /** False when the file can't be read in the encoding. */
    public final boolean read() {
        java.io.PushbackInputStream in = null;
        try {
            in = new java.io.PushbackInputStream(new FileInputStream(new File(path)), 2);
            byte[] mark = new byte[2];
            int marked = in.read(mark);
            String charset = marked == 2 && (mark[0] & 0xFF) == 0xFF && (mark[1] & 0xFF) == 0xFE ? "UTF-16LE"
                    : marked == 2 && (mark[0] & 0xFF) == 0xFE && (mark[1] & 0xFF) == 0xFF ? "UTF-16BE" : encoding;
            if (marked > 0) {
                // The bytes are returned so the decoder still sees them. A UTF-16 mark then
                // decodes to U+FEFF, which the loop below drops.
                in.unread(mark, 0, marked);
            }
            reader = new InputStreamReader(in, charset);
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[8192];
            long total = 0;
            boolean lastWasCr = false;
            int count;
            while ((count = reader.read(buffer)) > 0) {
                for (int i = 0; i < count; i++) {
                    char c = buffer[i];
                    // Only the stream's very first character is treated as a byte order mark.
                    if (c == '\uFEFF' && total == 0 && i == 0) {
                        continue;
                    }
                    // For "a\r\nb", the '\r' is kept and the '\n' is skipped; for "a\nb", the '\n'
                    // becomes '\r'. Both give "a\rb".
                    if (c == '\n') {
                        if (!lastWasCr) {
                            text.append('\r');
                        }
                    } else {
                        text.append(c);
                    }
                    lastWasCr = c == '\r';
                }
                total += count;
            }
            Story main = document.getOrCreateSection(0);
            main.append(text);
            // An empty file still gets one paragraph mark.
            if (main.getLength() == 0 || main.getText().charAt(main.getLength() - 1) != '\r') {
                main.append("\r");
            }
            main.getSectionTable().insert(0);
            return true;
        } catch (IOException e) {
            // Only a failed read closes the stream here; after success, the reader remains open
            // until dispose().
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }
    }

    public final void dispose() {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            reader = null;
        }
    }
}
