package unnamed;

/**
 * Clears the records, then runs the completion on the same worker thread; a null completion is
 * skipped.
 */
final class HistoryClearer$2 implements Runnable {
    final HistoryClearer clearer;
    final Runnable runnable;

    HistoryClearer$2(HistoryClearer clearer, Runnable runnable) {
        this.clearer = clearer;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        clearer.clearLoadedRecords();
        if (runnable != null) {
            runnable.run();
        }

    }
}
