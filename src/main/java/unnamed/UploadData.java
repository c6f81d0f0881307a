/*
 * Holds an upload's body as either a local file path or an in-memory byte array, with exactly one
 * of the two set. length and open choose by whether the path is set, so a file's size and content
 * are read only when asked, not at construction.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** What an upload sends: a local file or bytes in memory, with their content type. */
public final class UploadData {
    private final String localPath;
    private final byte[] bytes;
    private final String contentType;

    public UploadData(String localPath, String contentType) {
        this.localPath = localPath;
        this.bytes = null;
        this.contentType = contentType;
    }

    public UploadData(byte[] bytes, String contentType) {
        this.localPath = null;
        // A null array becomes empty, so length gives 0 and open gives an empty stream.
        this.bytes = bytes != null ? bytes : new byte[0];
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public long length() {
        return localPath != null ? new File(localPath).length() : bytes.length;
    }

    public InputStream open() throws IOException {
        return localPath != null ? new FileInputStream(localPath) : new ByteArrayInputStream(bytes);
    }
}
