package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The body of a request: its media type and the bytes it writes.
 */
public interface HttpContent {
    String getType();

    void writeTo(OutputStream out) throws IOException;
}
