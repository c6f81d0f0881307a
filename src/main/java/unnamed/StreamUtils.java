package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Reading whole streams, and the CRC-32 checksums that parts compare their data by.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Reads the stream to its end; the stream is left open. */
    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            return toByteArray(in);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * The whole body of a response entity, unzipped when its Content-Encoding is gzip; a null
     * entity gives an empty array. The content stream is closed.
     */
    public static byte[] read(HttpEntity entity) throws IOException {
        if (entity == null) {
            return new byte[0];
        }
        InputStream in = entity.getContent();
        if (in == null) {
            return new byte[0];
        }
        Header encoding = entity.getContentEncoding();
        if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
            try {
                in = new GZIPInputStream(in);
            } catch (IOException e) {
                closeQuietly(in);
                throw e;
            }
        }
        return readBytes(in);
    }

    public static Long checksum(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    public static Long hashOf(byte[] data) {
        return checksum(data);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
