// Stand-in for the Dropbox client library (not served by any registry): told how far a transfer has gone.
package com.dropbox.client2;

public abstract class ProgressListener {
    public abstract void onProgress(long bytes, long total);

    /** Least time in milliseconds between two calls of onProgress; the last one is always made. */
    public long progressInterval() {
        return 500;
    }
}
