/*
 * Runs one full download pass for the shared RecordSyncManager. It first checks, in order, that
 * the service is enabled, available and authorized, and reports a status for the first check that
 * fails. Otherwise, if sync is not paused, it pulls batches until none is left, waits one sync
 * interval, and tells listeners which ids changed. A 401 RestException becomes an unauthorized
 * status, and any other failure becomes an exception status.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public final class FullSyncRunnable implements Runnable {
    final RecordSyncManager SyncManager;

    public FullSyncRunnable(RecordSyncManager SyncManager) {
        this.SyncManager = SyncManager;
    }

    @Override
    public void run() {
        try {
            if (!SyncManager.isServiceEnabled()) {
                SyncManager.notifyStatus(SyncStatus.service_not_enable);

            } else if (!SyncManager.isServiceAvailable()) {
                SyncManager.notifyStatus(SyncStatus.exception);

            } else if (!SyncManager.server.isAuthorized()) {
                SyncManager.notifyStatus(SyncStatus.unauthorized);

            } else if (!SyncManager.paused && SyncManager.server.isAuthorized()) {
                final RecordSyncManager SyncManager = this.SyncManager;
                final List<String> changedIds = new ArrayList<>();
                List<String> partial = SyncManager.fetchBatch();
                // fetchBatch returns null when the server sends no records, and an empty list when
                // none of the saved records is new and not deleted; either one ends the loop.
                while (partial != null && partial.size() > 0) {
                    changedIds.addAll(partial);
                    partial = SyncManager.fetchBatch();
                }
                // The wait comes before listeners are told, so they hear of the changes only after
                // one sync interval plus a second.
                SyncManager.waitInterval();
                // we fetch the data into local cache
                // after synchronization is done, we should notify dataset
                // changed
                if (changedIds != null && changedIds.size() > 0) {
                    SyncManager.notifyIds(changedIds.toArray(new String[0]), true);
                } else {
                    SyncManager.notifyIds(new String[0], false);
                }
            } else {
                // This is reached only while sync is paused.
                SyncManager.notifyStatus(SyncStatus.finished);
            }
        } catch (RestException e) {
            if (HttpURLConnection.HTTP_UNAUTHORIZED == e.getStatusCode()) {
                SyncManager.notifyStatus(SyncStatus.unauthorized);
            } else
                SyncManager.notifyStatus(SyncStatus.exception);
        } catch (Exception e) {
            SyncManager.notifyStatus(SyncStatus.exception);
        }
    }
}
