package unnamed;

/**
 * Told when the document a ScanController loads is ready to show.
 */
public interface ReaderCallback {
    void onModelLoaded(ReaderModel model);
}
