/*
 * Bridges the app's recent-document history to a sync-capable record list, which is kept in a
 * static Holder shared across instances. The constructor creates that list, linking it to the
 * cloud connection when one exists, starts it and subscribes to session changes. Sync therefore
 * starts when the session goes online and stops when it goes offline. Lookups turn stored file
 * summaries into RecentItem rows with paths, thumbnails and file sizes, and star state is read and
 * written through the list. rebuildHistory migrates the older recent-document and star tables into
 * the list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class HistoryManager implements CloudSessionListener, RecordList.UrlResolver, HistoryListener {
    private static final String TAG = null;
    /**
     * Static fields so that the static accessors work without an instance; the constructor sets
     * both of them.
     */
    private static CloudSessionManager accountManager;
    private static Holder holder;
    private Context mContext;
    private OfficeApp.StorageListener storageListener;

    /**
     * Process-wide slot for the record list. A later HistoryManager reuses it rather than creating
     * a new one.
     */
    static final class Holder {
        static Holder instance;
        RecordList recordList;
    }

    private static HistoryManager instance = null;

    private HistoryManager(Context context) {
        mContext = context;
        accountManager = CloudSessionManager.getInstance(mContext);
        if (Holder.instance == null) {
            Holder.instance = new Holder();
        }
        holder = Holder.instance;
        if (accountManager != null) {
            accountManager.init();
            Holder holder = HistoryManager.holder;
            CloudConnection connection = accountManager.getConnection();
            Config config = createHistoryConfig();
            RecordList recordList;
            // With a connection, the list gets a remote API client and is registered as the
            // service.history service. Without a connection, it is created with no client.
            if (connection != null) {
                recordList = HistoryFactory.create(config, new ResourceApiClient(connection), HistoryManager.this);
                connection.registerService("service.history", recordList);
            } else {
                recordList = HistoryFactory.create(config, null, HistoryManager.this);
            }
            // The list is initialised and started before it is published in the holder and before
            // listeners are attached.
            recordList.init();
            recordList.start();
            holder.recordList = recordList;
            accountManager.addSessionListener(this);
            getRecordList().setSyncCallback(this);
        }
        // When the history setting changes, records are synced only if history recording is
        // enabled.
        CloudSettingConfig.getInstance().historyChangedCallback = new Runnable() {
            @Override
            public void run() {
                if (isHistoryEnabled()) {
                    getRecordList().syncRecords();
                }
            }
        };

        // The config holds the history directory path, so it is rebuilt from the current path on
        // every storage change.
        storageListener = new OfficeApp.StorageListener() {
            @Override
            public void onStorageStateChanged() {
                HistoryManager manager = HistoryManager.this;
                getRecordList().setConfig(createHistoryConfig());
            }
        };
        OfficeApp.getInstance().addStorageListener(storageListener);
    }

    private static Config createHistoryConfig() {
        String historyRecordDir = OfficeApp.getInstance().getHistoryRecordDir();
        return new Config(historyRecordDir, "");
    }

    public static CloudSessionManager getAccountManager() {
        return accountManager;
    }

    /**
     * Precondition: a HistoryManager has been created, otherwise holder is null. The result is
     * also null when the constructor ran without an account manager.
     */
    public static RecordList getRecordList() {
        OfficeApp.getInstance().isDocumentManagerProcess();
        return holder.recordList;
    }

    /**
     * An editor's process may have written records since this one read them: the cached records
     * are written out where changed, then dropped, so that the next reads come from the files.
     */
    public static void updateRecordCache() {
        if (holder != null && holder.recordList instanceof DocumentManager2) {
            HistoryStore store = (HistoryStore) ((DocumentManager2) holder.recordList).getRecordStore();
            // Dirty records are flushed before the cache is cleared; otherwise unsaved edits would
            // be lost.
            store.flush(store.getDirtyIds());
            store.clear();
        }
    }

    /** Whether the list holds any history or starred record. */
    public boolean hasRecords() {
        RecordStats stats = getRecordList().getStats();
        return stats.getRecordCount() > 0 || stats.getStarCount() > 0;
    }

    public static HistoryManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton does not hold on to an activity.
            instance = new HistoryManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The item's path comes from the record uri, or from the content attachment's uri when the
     * record has none. The thumbnail path is set only when the image file exists, and any
     * exception from the attachment store is ignored.
     */
    private RecentItem toRecordItem(FileSummary fileSummary) {
        RecordList history = getRecordList();
        RecentItem item = new RecentItemImpl();
        item.setName(fileSummary.getName());
        item.setDate(fileSummary.getDate());
        String uri = fileSummary.getUri();
        if (uri == null) {
            Attachment attachment = history.findContentAttachment(fileSummary);
            if (attachment != null) {
                uri = attachment.getUri();
            }
        }
        item.setFilePath(uri);
        Attachment attachment = history.findImageAttachment(fileSummary);
        if (attachment != null) {
            File file = null;
            try {
                file = history.getAttachmentStore().getFile(attachment);
            } catch (Exception ignored) {
            }
            if (file != null && file.exists()) {
                item.setFileSource(file.getAbsolutePath());
            }
        }
        // Encrypted records get no file id.
        item.setFileId(fileSummary.isEncrypted() ? null : fileSummary.getSummary());
        String srcPath = HistoryPathCodec.uriToPath(uri);
        // Progress is the source file's length in bytes, for example 2048.0 for a 2048-byte file,
        // or 0 when the file is missing.
        if (FileUtils.exists(srcPath)) {
            item.setProgress(new File(srcPath).length());
        } else {
            item.setProgress(0.0);
        }
        return item;
    }

    @Override
    public boolean isCloudUsable() {
        return CloudSettingConfig.getInstance().canUseCloud(mContext);
    }

    @Override
    public boolean isHistoryEnabled() {
        return CloudSettingConfig.getInstance().isHistoryRecordEnabled();
    }

    public void rebuildHistory() {
        // Runs on a new thread. It moves up to 50 old recent documents into the record list, stars
        // again any that the old star table holds, and then clears both old tables, so a later
        // call finds nothing to migrate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Context context = mContext;
                if (DocHistoryManager.getInstance().getCount() > 0) {
                    List<DocHistoryItem> list = new ArrayList<>();
                    DocHistoryManager.getInstance().loadRecent(list, 50);
                    RecordList recordList = getRecordList();
                    // Change notifications are turned off during the batch and turned back on
                    // after the loop.
                    recordList.setNotifyOnChange(false);
                    for (DocHistoryItem item : list) {
                        FileSummary fileSummary = recordList.getRecordByPath(HistoryPathCodec.normalizePath(item.path));
                        // Only files that still exist on disk and are not yet recorded are
                        // migrated.
                        if (item != null && item.path != null && FileUtils.exists(item.path) && fileSummary == null) {
                            OfficeApp.getInstance().addRecentDocument(item.path, false);
                            // The list is read again after adding; if no record appears, the item
                            // is skipped.
                            fileSummary = recordList.getRecordByPath(HistoryPathCodec.normalizePath(item.path));
                            if (fileSummary != null) {
                                DocManagerHolder holder = DocManagerHolder.getInstance(context);
                                String path = item.path;

                                DocHistoryItem doc = null;
                                if (path != null) {
                                    DocStarTable docManager = holder.manager;
                                    // When the star table is missing, the item is migrated without
                                    // a star.
                                    if (docManager.tableExists()) {
                                        doc = docManager.getRecord(path);
                                    }
                                }
                                if (doc != null) {
                                    getRecordList().setStarred(fileSummary, true);
                                }
                            }
                        }
                    }
                    recordList.setNotifyOnChange(true);
                    DocHistoryManager.getInstance().clear();
                    DocManagerHolder.getInstance(context).manager.clear();
                }
            }
        }).start();
    }

    /**
     * Encrypted records get the shared lock icon. Otherwise the item's own thumbnail is used,
     * falling back to the record's image attachment when that path is missing or gone. Returns
     * null when no file is found.
     */
    public Bitmap loadThumbnail(RecentItem item) {
        Bitmap result = null;
        RecordList history = getRecordList();
        FileSummary fileSummary = history.getRecordByPath(item.getFilePath());
        if (fileSummary != null && fileSummary.isEncrypted()) {
            result = IconCache.getInstance().getEncryptRecordIcon();
        } else {
            String filePath = item.getFileSource();
            if ((filePath == null || !FileUtils.exists(filePath)) && fileSummary != null) {
                Attachment attachment = history.findImageAttachment(fileSummary);
                File file = history.getAttachmentStore().getFile(attachment);
                if (file != null) {
                    filePath = file.getAbsolutePath();
                }
            }
            if (filePath != null && FileUtils.exists(filePath)) {
                result = BitmapUtils.loadBitmap(filePath);
            }
        }
        return result;
    }

    /**
     * The thumbnail is passed only if its file exists. The path is normalised so that later
     * lookups by normalised path find the record.
     */
    public FileSummary addRecord(String srcPath, String thumbPath, String name, long origin, boolean file) {
        FileSummary fileSummary;
        RecordList history = getRecordList();
        File srcFile = new File(srcPath);
        File thumbFile = null;
        if (FileUtils.exists(thumbPath)) {
            thumbFile = new File(thumbPath);
        }
        fileSummary = history.addRecord(srcFile, thumbFile, name, HistoryPathCodec.normalizePath(srcPath), origin, file);
        return fileSummary;
    }

    /**
     * A refresh fetches 30 ids and any other load fetches 50. Ids that have no record are skipped.
     */
    public void loadRecords(List<RecentItem> list, String filter, boolean isRefresh) {
        int count = isRefresh ? 30 : 50;
        String[] strings = HistoryQuery.queryByName(getRecordList(), filter, count, isRefresh);
        for (int i = 0; i < strings.length; ++i) {
            FileSummary fileSummary = getRecordList().getRecord(strings[i]);
            if (fileSummary != null) {
                list.add(toRecordItem(fileSummary));
            }

        }
    }

    @Override
    public void onSessionChanged(CloudConnection session, String message) {
        if (session.isOnline()) {
            getRecordList().startFullSync();
            getRecordList().startSync();
            String tag = TAG;
            String verifyMsg = "session:" + message;
        } else {
            getRecordList().stopSync();
            Context context = mContext;
            if (!RoamingUtils.isRoamingOrChinese() && CloudSettingConfig.getInstance().isHistoryRecordEnabled()) {
                getRecordList().clear();
            }
        }
    }

    /**
     * Fills the list on a new thread, and the callback runs on that same thread after loading
     * finishes. Callers must therefore post any UI work back to the main thread themselves.
     */
    public void loadRecordsAsync(final boolean isRefresh, final List<RecentItem> list, final String query, final Runnable callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadRecords(list, query, isRefresh);
                if (callback != null) {
                    callback.run();
                }
            }
        }).start();
    }

    @Override
    public void onSyncRequested(boolean isSync) {
        OfficeApp.getInstance().getAppStateStore().setHistoryRecordShouldShowLimitRecordCountDialog(true);
    }

    /**
     * Works like loadThumbnail but looks the record up by normalised path. Returns null when the
     * path is unknown or has no image file.
     */
    public Bitmap getThumbnailByPath(String path) {
        Bitmap bitmap = null;
        RecordList history = getRecordList();
        FileSummary summary = history.getRecordByPath(HistoryPathCodec.normalizePath(path));
        if (summary != null && summary.isEncrypted()) {
            bitmap = IconCache.getInstance().getEncryptRecordIcon();
        } else {
            String thumbPath = null;
            if (summary != null) {
                Attachment attachment = history.findImageAttachment(summary);
                File file = history.getAttachmentStore().getFile(attachment);
                if (file != null) {
                    thumbPath = file.getAbsolutePath();
                }
            }
            if (thumbPath != null && FileUtils.exists(thumbPath)) {
                bitmap = BitmapUtils.loadBitmap(thumbPath);
            }
        }
        return bitmap;
    }

    /**
     * Normalises the path before lookup, whereas isFavoriteByPath expects a path that is already
     * normalised.
     */
    public boolean isFavoriteByName(String listener) {
        if (listener != null) {
            FileSummary summary = getRecordList().getRecordByPath(HistoryPathCodec.normalizePath(listener));
            if (summary != null) {
                return summary.isStarred();
            }
        }
        return false;
    }

    public boolean isFavoriteByPath(String path) {
        if (path != null) {
            FileSummary fileSummary = getRecordList().getRecordByPath(path);
            if (fileSummary != null) {
                return fileSummary.isStarred();
            }
        }
        return false;
    }

    /**
     * True only for a recorded, encrypted file; paths that are not recorded give false.
     */
    public boolean isPreviewable(String path) {
        FileSummary acty = getRecordList().getRecordByPath(path);
        return acty != null ? acty.isEncrypted() : false;
    }

    @Override
    public String uriToPath(String uri) {
        return HistoryPathCodec.uriToPath(uri);
    }

    public void readHistory(List<RecentItem> acty) {
        // The query starts from a far-future time so that no record is excluded by date. At most
        // 50 of the results are converted.
        String[] strings = HistoryQuery.queryByTime(getRecordList(), HistoryQuery.getFarFutureTime(), 5, 50);
        String tag = TAG;
        String verifyMsg = "readHistoryRecordItem count:" + strings.length;
        for (int i = 0; i < 50 && i < strings.length; ++i) {
            FileSummary fileSummary = getRecordList().getRecord(strings[i]);
            if (fileSummary != null) {
                String tag1 = TAG;
                String verifyMsg1 = "readHistoryRecordItem :" + fileSummary.getName();
                acty.add(toRecordItem(fileSummary));
            }

        }

    }

    public void readStarredHistory(List<RecentItem> acty) {
        // Converts at most 30 starred records; a null result adds nothing.
        String[] strings = HistoryQuery.queryStarred(getRecordList(), 30);
        if (strings != null) {
            String tag = TAG;
            String verifyMsg = "readHistoryStarRecordItem count:" + strings.length;
            for (int i = 0; i < 30 && i < strings.length; ++i) {
                FileSummary fileSummary = getRecordList().getRecord(strings[i]);
                if (fileSummary != null) {
                    acty.add(toRecordItem(fileSummary));
                    fileSummary.isStarred();
                }
            }

        }

    }

    public void setStarred(String path, boolean isStarred) {
        if (path != null) {
            // For an unrecorded path the summary is null, and it is passed to setStarred
            // unchanged.
            FileSummary summary = getRecordList().getRecordByPath(path);
            getRecordList().setStarred(summary, isStarred);
        }
    }

    public void onDestroy() {
        // Removes only the storage listener; the session listener and the record list remain.
        OfficeApp.getInstance().removeStorageListener(storageListener);
    }

    /**
     * Stops the list and then its sync; onResume starts them again in the opposite order.
     */
    public void onPause() {
        getRecordList().stop();
        getRecordList().stopSync();
    }

    public void onResume() {
        getRecordList().start();
        getRecordList().startSync();
    }

}
