package unnamed;

/** Told of a download's progress; returning false stops it. */
public interface DownloadListener {
    boolean onProgress(int downloaded, int total);
}
