package unnamed;

/** Hears a file transfer: its start, each block moved (in bytes), and how it ended. */
public interface TransferListener {
    void onStart();

    /** bytes is the size of the block just moved, not the running total. */
    void onProgress(int bytes);

    void onError();

    void onCancel();

    void onFinish();
}
