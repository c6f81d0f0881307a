package unnamed;

import java.io.IOException;
import java.io.PushbackInputStream;

/**
 * Looking at the start of a stream without consuming it.
 */
public final class StreamUtil {

    private StreamUtil() {
    }

    /**
     * Fills buffer from stream as far as the stream goes, then pushes the bytes back, so the next
     * read sees them again. The stream's pushback buffer must hold buffer.length bytes. Returns
     * the number of bytes read.
     */
    public static int peek(PushbackInputStream stream, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int count = stream.read(buffer, total, buffer.length - total);
            if (count == -1) {
                break;
            }
            total += count;
        }
        if (total > 0) {
            stream.unread(buffer, 0, total);
        }
        return total;
    }
}
