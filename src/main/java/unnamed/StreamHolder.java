package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picture data held outside the document model: its bytes, read through a new stream each time,
 * their count, and values the picture code attaches to it by key (such as its compression).
 */
public interface StreamHolder {
    InputStream openStream() throws IOException;

    int getSize();

    /** Null for a key nothing was put under. */
    Object getUserData(String key);

    void putUserData(String key, Object data);
}
