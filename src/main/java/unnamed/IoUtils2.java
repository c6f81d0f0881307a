/*
 * Small stream helpers: closing without throwing, copying one stream into another through a caller
 * buffer, and reading the byte count available on a file descriptor.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils2 {
    private static final String TAG = null;

    /**
     * A null argument is ignored; a close failure is logged and swallowed rather than thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(TAG, "Could not close stream", e);
            }
        }
    }

    /**
     * Copies in chunks no larger than the buffer until end of stream; neither stream is closed or
     * flushed here.
     */
    public static void copyStream(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        while (true) {
            int read = input.read(buffer);
            if (read == -1) {
                return;
            }
            output.write(buffer, 0, read);
        }
    }

    public static int countAvailable(FileDescriptor fd) {
        int totalSize = 0;
        InputStream is = new FileInputStream(fd);
        try {
            // On an IOException the method returns 0, the initial value.
            totalSize = is.available();
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
            }
        }
        return totalSize;
    }
}
