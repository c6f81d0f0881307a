/*
 * Gives a context-bound view of the cloud-synced file history. It checks the login session, reads
 * the history into a reused list, finds entries by path, and hands out the data source and account
 * connection that HistoryManager holds. Lookups encode the given local path with HistoryPathCodec
 * and compare it with each record's stored path, so callers pass plain local paths.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CloudFileStore {
    static final String TAG = CloudFileStore.class.getSimpleName();
    /**
     * Reused buffer: loadFiles clears and refills it, so a list returned earlier changes on the
     * next load.
     */
    private List<RecentItem> fileList = new ArrayList();
    Context mContext;

    public CloudFileStore(Context context) {
        this.mContext = context;
    }

    public final boolean isReady() {
        return CloudSessionManager.getInstance(this.mContext).isLoggedIn();
    }

    /**
     * Returns the first record whose stored path equals the encoded str. Returns null when the
     * list is null, the encoding is null, or no record matches.
     */
    public static RecentItem findByName(List<RecentItem> recordList, String str) {
        String localPath = HistoryPathCodec.encode(str);
        if (recordList == null || localPath == null) {
            return null;
        }
        for (RecentItem record : recordList) {
            if (record.getFilePath().equals(localPath)) {
                return record;
            }
        }
        return null;
    }

    public final List<RecentItem> loadFiles() {
        this.fileList.clear();
        HistoryManager.getInstance(this.mContext).readHistory(this.fileList);
        return this.fileList;
    }

    public final RecentItem findFileByName(String str) {
        return findByName(loadFiles(), str);
    }

    /**
     * Initialises the session first. It reconnects only when no user is logged in but a login
     * session exists, then checks the login again.
     */
    public final boolean ensureReady() {
        CloudSessionManager instance = CloudSessionManager.getInstance(this.mContext);
        instance.init();
        if (instance.isLoggedIn()) {
            return true;
        }
        if (LoginSession.getInstance().hasSession()) {
            instance.reconnect();
        }
        return instance.isLoggedIn();
    }

    public final DataSource getRemoteApi() {
        HistoryManager.getInstance(this.mContext);
        return HistoryManager.getRecordList().getDataSource();
    }

    public final boolean isSupported() {
        return CloudSettingConfig.getInstance().canUseCloud(this.mContext);
    }

    public final CloudConnection getAccountInfo() {
        HistoryManager.getInstance(this.mContext);
        return HistoryManager.getAccountManager().getConnection();
    }

    public final boolean refresh() {
        HistoryManager.getInstance(this.mContext);
        HistoryManager.getRecordList().syncRecords();
        return false;
    }
}
