/*
 * Runs one step of history syncing per doSync call. First, records stored anonymously are moved
 * into the signed-in user's store. Preconditions are then checked in a fixed order. Finally,
 * either one record is uploaded and its outcome stored, or, with nothing queued, synced records
 * missing from the remote listing are deleted. requestSync only raises a flag that the next flush
 * acts on, and progress goes out through a SyncStatus built with this task.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import java.util.List;

public class HistorySyncTask extends SyncTaskBase {
    static final String TAG = HistorySyncTask.class.getSimpleName();
    private Context mContext;
    /**
     * volatile makes a write from requestSync on one thread visible to the thread running the
     * flush.
     */
    private volatile boolean syncRequested;
    /**
     * Cached per user and rebuilt whenever the account's user differs from the one it was opened
     * for.
     */
    private HistoryStore userStore;
    private HistoryStore anonymousStore;
    private SyncPrecondition syncPrecondition;
    private SyncStatus syncStatus;

    public HistorySyncTask(Context context) {
        super();
        this.mContext = context;
        syncStatus = new SyncStatus(this.mContext, this);
        syncPrecondition = new SyncPrecondition(this.mContext);
    }

    /** Moves records collected without a signed-in user into the current user's store. */
    private boolean flushPendingChanges() {
        boolean pendingChangesFlushed = false;
        // Cleared before any work, so one request yields at most one move.
        if (syncRequested) {
            syncRequested = false;
            if (anonymousStore == null) {
                anonymousStore = new HistoryStore(mContext, "Anonymous");
            }
            if (!syncPrecondition.isSyncEnabled()) {
                anonymousStore.clear();
            } else {
                List<HistoryRecord> list = anonymousStore.getPendingRecords();
                if (list == null || list.size() == 0 || !syncPrecondition.isLoggedIn()) {
                } else {
                    String user = syncPrecondition.getAccount().getUser();
                    if (user == null || user.length() == 0) {
                    } else {
                        HistoryStore userStore;
                        if (this.userStore == null || !user.equals(this.userStore.getUser())) {
                            this.userStore = new HistoryStore(mContext, user);
                        }
                        // Walks from last to first, adding each path to the user store and
                        // deleting the anonymous copy by id.
                        for (int i = list.size() - 1; i >= 0; i--) {
                            HistoryRecord historyRecord = list.get(i);
                            userStore = this.userStore;
                            String str = historyRecord.path;
                            userStore.addRecord(str);
                            this.anonymousStore.deleteRecord(historyRecord.id);
                        }
                        pendingChangesFlushed = true;
                    }
                }
            }
        }
        return pendingChangesFlushed;
    }

    /**
     * Returns true at once, leaving the status alone, when the flush moved records. Otherwise it
     * stores i as the error code, sets state 2 for 0 and 4 otherwise, and publishes. Codes 2 and 3
     * also set nextRunTime 5000 ms ahead and return true. For example, scheduleRetry(3) gives
     * state 4, a retry at uptime + 5000 and true, while 0 and 1 return false.
     */
    private boolean scheduleRetry(int i) {
        boolean success = true;
        if (!flushPendingChanges()) {
            SyncStatus syncStatus = this.syncStatus;
            syncStatus.errorCode = i;
            switch (i) {
                case 0:
                    syncStatus.state = 2;
                    break;
                default:
                    syncStatus.state = 4;
                    break;
            }
            syncStatus.update(null);
            switch (i) {
                case 2:
                case 3:
                    nextRunTime = 5000 + SystemClock.uptimeMillis();
                    break;
                default:
                    success = false;
            }
        }
        return success;
    }

    @Override
    protected final boolean doSync() {
        boolean pauseRequested = false;
        flushPendingChanges();
        SyncStatus syncStatus = this.syncStatus;
        syncStatus.startTime = System.currentTimeMillis();
        syncStatus.state = 1;
        syncStatus.errorCode = 0;
        // Checks map to codes 1 (sync off), 2 (no network) and 3 (not logged in or empty user).
        if (!syncPrecondition.isSyncEnabled()) {
            pauseRequested = scheduleRetry(1);
        } else if (!syncPrecondition.isNetworkAvailable()) {
            pauseRequested = scheduleRetry(2);
        } else if (!syncPrecondition.isLoggedIn()) {
            pauseRequested = scheduleRetry(3);
        } else {
            String user = syncPrecondition.getAccount().getUser();
            if (user == null || user.length() == 0) {
                pauseRequested = scheduleRetry(3);
            } else {
                List<HistoryRecord> list;
                if (this.userStore == null || !user.equals(this.userStore.getUser())) {
                    this.userStore = new HistoryStore(mContext, user);
                }
                // The first non-null list wins, so an empty non-null uploading list stops the
                // fallback.
                list = this.userStore.getUploadingRecords();
                if (list == null) {
                    list = this.userStore.getPendingRecords();
                }
                if (list == null) {
                    list = this.userStore.getRetryRecords();
                }
                if (list == null || list.size() == 0) {
                    // Pruning deletes each synced record whose path ItemMatcher cannot find
                    // remotely; a null or empty remote listing deletes nothing.
                    pauseRequested = scheduleRetry(0);
                    HistoryStore historyStore = this.userStore;
                    List<HistoryRecord> syncedRecords = historyStore.getSyncedRecords();
                    if (syncedRecords != null && syncedRecords.size() != 0) {
                        List remoteFiles = syncPrecondition.getRemoteFiles();
                        if (remoteFiles != null && remoteFiles.size() != 0) {
                            int size = syncedRecords.size();
                            for (int i = 0; i < size; i++) {
                                HistoryRecord historyRecord = syncedRecords.get(i);
                                if (ItemMatcher.find(remoteFiles, historyRecord.path) == null) {
                                    historyStore.deleteRecord(historyRecord.id);
                                }
                            }
                        }
                    }
                } else {
                    int resultCode;
                    // Only the first record is handled per call; it gets status 1 and is published
                    // before uploading.
                    HistoryRecord record = list.get(0);
                    this.userStore.setStatus(record.id, 1);
                    this.syncStatus.update(record);
                    // A record with no path gets -6, which deletes it below.
                    if (record == null || record.path == null || record.path.length() == 0) {
                        resultCode = -6;
                    } else {
                        resultCode = syncPrecondition.syncFile(record.path);
                    }
                    // -9 and -7 set status 3, -4 to -2 set status 2, 1 to 3 mark it synced, and
                    // any other code counts as a failed attempt.
                    switch (resultCode) {
                        case -9:
                        case -7:
                            this.userStore.setStatus(record.id, 3);
                            break;
                        case -6:
                            this.userStore.deleteRecord(record.id);
                            break;
                        case -4:
                        case -3:
                        case -2:
                            this.userStore.setStatus(record.id, 2);
                            break;
                        case 1:
                        case 2:
                        case 3:
                            this.userStore.markSynced(record.path, record.id);
                            break;
                        default:
                            // A record with retryCount 4 that fails is saved with 5 and status 2.
                            // On its next failure it keeps status 3 if the remote file exists,
                            // otherwise it is deleted.
                            if (record.retryCount >= 5) {
                                if (syncPrecondition.findRemoteFile(record.path) != null) {
                                    this.userStore.setStatus(record.id, 3);
                                    break;
                                }
                                this.userStore.deleteRecord(record.id);
                                break;
                            }
                            this.userStore.setRetryCount(record.id, record.retryCount + 1);
                            this.userStore.setStatus(record.id, 2);
                            break;
                    }
                    // The raw code is stored and committed whatever the outcome, and true is
                    // returned after any attempt.
                    this.userStore.setResultCode(record.id, resultCode);
                    this.userStore.commit();
                    pauseRequested = true;
                }
            }
        }
        return pauseRequested;
    }

    public final void requestSync() {
        this.syncRequested = true;
    }
}
