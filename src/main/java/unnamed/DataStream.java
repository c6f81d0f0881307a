package unnamed;

import java.io.IOException;

/**
 * A stream read at any position, as the decryption reads a Word stream: read(byte[]) fills what
 * is left and gives -1 once the end is reached. Values are little-endian.
 */
public interface DataStream {
    void seek(int position) throws IOException;

    int read(byte[] buffer) throws IOException;

    byte readByte() throws IOException;

    int readInt() throws IOException;
}
