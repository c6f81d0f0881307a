package unnamed;

/**
 * Hears how a long job goes: loading a document (onStart, then onComplete or onError, and onFinish
 * at the end), recalculating a workbook (setTotal, then cellProcessed once a cell) or moving a file
 * to or from a storage (onProgress with the bytes moved so far).
 */
public interface ProgressListener {
    void onStart();

    void onComplete();

    void onFinish();

    void onError(int error);

    void setTotal(int total);

    void cellProcessed();

    void onProgress(long bytes);
}
