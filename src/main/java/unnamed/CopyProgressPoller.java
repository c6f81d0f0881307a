package unnamed;

/**
 * Polls every 100 ms while a copy runs, and shows the medium progress only while the history list
 * is on screen. It stops rescheduling itself once the copier reports idle.
 */
final class CopyProgressPoller implements Runnable {
    final HistoryFileCopier copier;

    CopyProgressPoller(HistoryFileCopier copier) {
        this.copier = copier;
    }

    @Override
    public final void run() {
        if (!this.copier.isCopyIdle()) {
            if (!this.copier.historyFiles.getListView().isShown()) {
                this.copier.historyFiles.documentManager.hideMediumProgress();
            } else {
                this.copier.historyFiles.documentManager.showMediumProgress();
            }
            // Reposting keeps the loop alive; CopyTask setting copyIdle ends it.
            this.copier.historyFiles.postDelayed(this, 100L);
        }
    }
}
