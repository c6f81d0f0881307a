package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers: copying all or a given number of bytes, and closing without complaint.
 */
public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final IOException ignored) {
                // nothing more can be done with a stream that will not close
            }
        }
    }

    /** Copies the rest of the input; returns the number of bytes copied. */
    public static long copy(final InputStream in, final OutputStream out) throws IOException {
        final byte[] buffer = new byte[8192];
        long total = 0;
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            total += count;
        }
        return total;
    }

    /** Copies at most length bytes, fewer when the input ends first; returns the number copied. */
    public static long copy(final InputStream in, final long length, final OutputStream out) throws IOException {
        final byte[] buffer = new byte[8192];
        long left = length;
        long total = 0;
        while (left > 0) {
            final int count = in.read(buffer, 0, (int) Math.min(buffer.length, left));
            if (count == -1) {
                break;
            }
            out.write(buffer, 0, count);
            left -= count;
            total += count;
        }
        return total;
    }

    public static long copyStream(final InputStream in, final long length, final OutputStream out) throws IOException {
        return copy(in, length, out);
    }
}
