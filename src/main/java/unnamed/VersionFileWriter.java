/*
 * Stores a single long as decimal UTF-8 text in the configFile of CacheConfig for a server and
 * session. Both methods call load first; readVersion returns whatever load parsed into version.
 * For example, a version of 42 is written as the two bytes "42".
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * Reads and writes the cache version; writing holds an exclusive lock on the config file.
 */

public final class VersionFileWriter {

    public static void writeVersion(String server, Session session, long version) throws SdkException {
        CacheConfig config = new CacheConfig(server, session);
        config.load();
        config.version = version;
        FileChannel channel = null;
        FileOutputStream stream = null;
        FileLock lock = null;
        try {
            // Opening a FileOutputStream without append truncates the file before the lock is
            // taken, so the old value is gone as soon as the file opens.
            stream = new FileOutputStream(config.configFile);
            channel = stream.getChannel();
            lock = channel.lock();
            byte[] bs = String.valueOf(config.version).getBytes("utf-8");
            // The write starts at position 0, and because the file was truncated on open, nothing
            // from an older, longer value remains.
            channel.write(ByteBuffer.wrap(bs), 0L);
        } catch (IOException e) {
            // The original IOException is not passed on as the cause; only failures while
            // releasing the lock keep theirs.
            throw new ServiceTimeoutException();
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException e2) {
                    throw new ServiceTimeoutException(e2);
                }
            }
            SdkUtils.closeQuietly(channel);
            SdkUtils.closeQuietly(stream);
        }
    }

    public static long readVersion(String server, Session session) throws SdkException {
        CacheConfig config = new CacheConfig(server, session);
        config.load();
        return config.version;
    }
}
