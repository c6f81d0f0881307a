/*
 * Runs periodically during a live rescan. Under pendingLock, and unless the searcher is cancelled,
 * it sorts any pending folder entries by path and sends them to the handler.
 */
package unnamed;

import java.util.Collections;

final class ResultSortTask implements Runnable {
    final MyDocumentSearcher searcher;

    ResultSortTask(MyDocumentSearcher searcher) {
        this.searcher = searcher;
    }
    
    @Override
    public final void run() {
        synchronized (searcher.pendingLock) {
            if (!searcher.cancelled && searcher.pendingResults.size() > 0) {
                Collections.sort(searcher.pendingResults, searcher.resultComparator);
                searcher.notifyHandler(1);
            }
        }
    }
}
