/*
 * Reads up to the first 1024 bytes of a file, decodes them with the platform charset, and passes
 * the text to parseHeader, which each subclass implements to classify the content. A missing path
 * or a directory returns WORD without reading.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public abstract class FileTypeProbe {
    protected String path;

    protected FileTypeProbe(String path) {
        this.path = path;
    }

    protected abstract DocKind parseHeader(String header) throws IOException;

    public final DocKind probe() throws IOException {
        String path = this.path;
        DocKind type = DocKind.WORD;
        File f = new File(this.path);
        if (f.exists() && f.isFile()) {
            byte[] buffer = new byte[1024];
            FileInputStream fis = new FileInputStream(f);
            try {
                // This single read call fills at most 1024 bytes, and nothing beyond that is
                // examined.
                fis.read(buffer);
            } finally {
                fis.close();
            }
            type = parseHeader(new String(buffer));
        }
        return type;
    }
}
