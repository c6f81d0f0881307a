package cn.norvavio.moffice.documentmanager.storage.common;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ProgressListener;

/** Writes a download to a local file. */
public final class StreamUtil {

    private StreamUtil() {
    }

    /**
     * Copies the whole stream into file and closes both. The listener, when given, hears the bytes
     * written so far after each block. A failed copy deletes the partial file. Returns whether the
     * whole stream was written.
     */
    public static boolean writeToFile(File file, InputStream in, ProgressListener listener) throws IOException {
        OutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            closeQuietly(in);
            throw e;
        }
        boolean complete = false;
        try {
            byte[] buffer = new byte[8192];
            long written = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                if (listener != null) {
                    listener.onProgress(written);
                }
            }
            complete = true;
            return true;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (!complete) {
                file.delete();
            }
        }
    }

    static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // the copy's own outcome stands
            }
        }
    }
}
