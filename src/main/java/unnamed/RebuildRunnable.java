/*
 * Rebuilds the local record cache from the server after the same enabled, available and authorized
 * checks as a full sync. If sync is not paused, pending uploads go first. The rebuild runs only
 * when the pending queue is empty afterwards, so local changes are uploaded before the store is
 * wiped. It then clears the record store, saves one fetched page of records, drops their ids from
 * the pending queue, and records the server's latest revision. processPending runs outside the
 * try, so any exception it throws leaves run.
 */
package unnamed;

public final class RebuildRunnable implements Runnable {
    final RecordSyncManager SyncManager;

    public RebuildRunnable(RecordSyncManager SyncManager) {
        this.SyncManager = SyncManager;
    }

    @Override
    public void run() {
        if (!SyncManager.isServiceEnabled()) {
            SyncManager.notifyStatus(SyncStatus.service_not_enable);

        } else if (!SyncManager.isServiceAvailable()) {
            SyncManager.notifyStatus(SyncStatus.exception);

        } else if (!SyncManager.server.isAuthorized()) {
            SyncManager.notifyStatus(SyncStatus.unauthorized);

        } else if (!SyncManager.paused && SyncManager.server.isAuthorized()) {
            // still need to sync records
            if (SyncManager.pendingQueue.isEmpty() == false) {
                SyncManager.processPending();
            }

            // If processPending stopped early, for example after an upload failed all its
            // attempts, ids remain queued and the rebuild is skipped without a status.
            if (SyncManager.pendingQueue.isEmpty()) {
                try {
                    FileSummary[] records = SyncManager.server.fetchRecordsPage(Integer.MAX_VALUE, 50);
                    // The last revision is reset before the store is cleared, so a failure after
                    // this point leaves it at -1 and not at the latest server revision.
                    SyncManager.cache.getConfig().setLastRevision(-1);
                    ((DocumentManager2) SyncManager.cache).setNotifyOnChange(false);
                    ((DocumentManager2) SyncManager.cache).getRecordStore().clear();
                    ((DocumentManager2) SyncManager.cache).getRecordStore().clearRecords();
                    if (records != null && records.length > 0) {
                        SyncManager.saveRecords(records);
                        SyncManager.waitInterval();
                        String[] ids = new String[records.length];
                        for (int i = 0; i < records.length; i++)
                            ids[i] = records[i].getId();
                        // Records just taken from the server no longer need uploading, so their
                        // ids leave the pending queue.
                        SyncManager.pendingQueue.removeIds(ids);
                    }
                    // Later incremental fetches continue from the server's latest revision, not
                    // from the highest revision in the saved page.
                    SyncManager.cache.getConfig().setLastRevision(SyncManager.server.getLatestRevision());
                    ((DocumentManager2) SyncManager.cache).setNotifyOnChange(true);
                    // Listeners get no ids but finished true once the whole store has been
                    // replaced.
                    SyncManager.notifyIds(new String[0], true);
                } catch (Exception e) {
                    ((DocumentManager2) SyncManager.cache).setNotifyOnChange(true);
                    SyncManager.notifyStatus(SyncStatus.exception);
                } finally {
                    ((DocumentManager2) SyncManager.cache).setNotifyOnChange(true);
                }
            }
        }
    }
}
