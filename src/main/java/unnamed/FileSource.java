/*
 * Readable file store that opens a named entry as a stream and lists the entries under a name.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface FileSource {
    InputStream open(String atom) throws IOException;
    String[] list(String atom)  throws IOException;
}
