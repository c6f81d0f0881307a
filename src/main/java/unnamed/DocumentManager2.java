/*
 * Keeps a store of file records, each with attachments: a content entry and an optional PNG
 * thumbnail. It builds a record store, attachment store, background sync worker and sync
 * controller, and hands all of them one shared Config. init creates these parts and must run
 * before the record, query and sync methods, which use them without null checks; setConfig can
 * push a new config later. addRecord looks up a live or deleted record by URI, then revives,
 * updates or creates it, merges it with an older record of the same name that has no URI, and
 * signals the worker. Deleting only flags records, and listener events are gated by the
 * notifyOnChange flag. Queries scan every stored id, filter them, hand them to a collector and
 * page through them with a cursor.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the record list for callers and also as a listener of the sync controller, which
 * registers it in attachSyncController. Sync events therefore come back through onError,
 * onFilesChanged and onChanged.
 */
public class DocumentManager2 implements RecordList, ResourceChangeListener {

    private static final String TAG = DocumentManager2.class.getSimpleName();

    /**
     * Shared with every component by the attach methods; init puts a default here when none was
     * given.
     */
    Config config;

    /**
     * Thread that runs syncWorker; start makes a new one only when this is null or no longer
     * alive.
     */
    Thread syncThread;

    /**
     * Created in init as a HistoryStore. Several methods cast it to HistoryStore, so another
     * HistoryManager2 implementation would fail those casts.
     */
    HistoryManager2 recordStore;

    /**
     * Created in init as a ResourceStore; attachAttachmentStore casts it to that type to set its
     * config.
     */
    AttachmentStore attachmentStore;

    DataSource dataSource;

    SyncTask syncWorker;

    /**
     * Only created when a data source was given, so every sync-related method checks it for null
     * first.
     */
    RecordSyncManager syncController;
    /**
     * 监听器
     */
    private List<RecordListener> listeners = new ArrayList<>();

    /**
     * When false, the refresh, failure and new-records callbacks to listeners are skipped.
     */
    private boolean notifyOnChange = true;

    /*
     * URL解析器
     */
    private RecordList.UrlResolver urlResolver;

    /**
     * 结合 config 和 data source 构造对象.
     *
     * @param config      配置信息
     * @param dataSource  数据源
     * @param urlResolver URL解析器
     */
    public DocumentManager2(Config config, DataSource dataSource,
                            RecordList.UrlResolver urlResolver) {
        // Only stores the arguments; the stores and sync components stay null until init runs.
        this.config = config;
        this.dataSource = dataSource;
        this.urlResolver = urlResolver;
    }

    /**
     * For application/octet-stream (content) no bytes are copied into the attachment store; the
     * method only makes sure there is an id, generating a UUID when none is given. For other
     * types, it streams the file into the store, either under the given id or under the id that
     * saveNewFile returns. The finally block closes the stream even when the save throws.
     */
    private Attachment createAttachment(String id, File file, String uri,
                                        String mime, String sha1) throws ResourceException,
            IOException {
        Resource resource = null;
        if (mime.equals("application/octet-stream")) {
            if (id == null) {
                id = UuidUtils.generateUuid();
            }
        } else {
            InputStream in = new FileInputStream(file);
            try {
                if (id == null) {
                    id = attachmentStore.saveNewFile(file.getName(), in);
                } else {
                    attachmentStore.saveFile(id, file.getName(), in);
                }
            } finally {
                in.close();
            }
        }

        // The result is null only when no id came back, for example if saveNewFile returned null.
        if (id != null) {
            resource = new Resource(id, file.getName(), mime);
            resource.sha1 = sha1;
            resource.uri = uri;
        }
        return resource;
    }

    /**
     * Linear scan that returns the first resource with an equal id. It returns null for a null
     * record, a null id or no match; each resource must have a non-null id.
     */
    public static Attachment findAttachmentById(FileSummary record, String id) {
        if (record != null && id != null) {
            List<Attachment> reses = record.getResources();
            if (reses != null) {
                for (Attachment res : reses) {
                    if (res.getId().equals(id)) {
                        return res;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Scans every stored id and matches deleted records by URI, ignoring case. addRecord uses it
     * to revive a deleted record's id instead of adding a duplicate.
     */
    private FileSummary findDeletedRecordByPath(String uri) {
        if (uri != null && uri.length() != 0) {
            for (String id : recordStore.list()) {
                FileSummary record = getRecord(id);
                if (record != null && record.isDeleted() && uri.equalsIgnoreCase(record.getUri())) {
                    return record;
                }
            }
        }
        return null;
    }

    /**
     * The attach methods are called from setConfig and from init. Their null checks let setConfig
     * run before init has created the components.
     */
    private void attachRecordStore() {
        if (recordStore != null) {
            ((HistoryStore) recordStore).setSyncContext(config);
        }
    }

    private void attachAttachmentStore() {
        if (attachmentStore != null) {
            ((ResourceStore) attachmentStore).syncContext = config;
        }
    }

    /**
     * Also hands the record store to the worker, so it must run after recordStore exists; init
     * keeps that order.
     */
    private void attachSyncWorker() {
        if (syncWorker != null) {
            syncWorker.setSyncContext(config);
            syncWorker.setStore((HistoryStore) recordStore);
        }
    }

    private void attachSyncController() {
        if (syncController != null) {
            syncController.config = config;
            // Registers this manager so the controller reports sync events back to it.
            syncController.listeners.add(this);
        }
    }

    private void notifyChanged() {
        dispatchChange(true);
    }

    /**
     * Builds the content entry first, then the thumbnail, each hashed with SHA-1 from its path. A
     * file that is missing is skipped, so the list may be empty or hold one entry. Only the
     * content entry keeps the URI.
     */
    private List<Attachment> buildAttachments(File file, File thumb, String uri) throws ResourceException, IOException {
        List<Attachment> reses = new ArrayList<>();
        if (file != null && file.exists()) {
            String sha1 = Sha1Utils.getFileSha1(file.getPath());
            Attachment resource = createAttachment(null, file, uri,
                    "application/octet-stream", sha1);
            reses.add(resource);
        }
        if (thumb != null && thumb.exists()) {
            String sha1 = Sha1Utils.getFileSha1(thumb.getPath());
            Attachment resource = createAttachment(null, thumb, null, "image/png",
                    sha1);
            reses.add(resource);
        }
        return reses;
    }

    /**
     * 添加或更新一个文件记录.
     */
    @Override
    public final FileSummary addRecord(File file, File thumb, String summary,
                                 String uri, long dateTime, boolean isEncrypted) {
        // A null file throws, while a file missing on disk returns null without touching the
        // store.
        if (file == null) {
            throw new InvalidRecordException("file should not be null.");
        }
        if (!file.exists()) {
            return null;
        }

        FileSummary record = null;
        FileSummary existed;
        // Looks for a live record with this URI, then for a deleted one. Any exception during
        // lookup makes the method return null.
        try {
            existed = getRecordByPath(uri);
            if (existed == null) {
                existed = findDeletedRecordByPath(uri);
            }
        } catch (Exception e) {
            return null;
        }
        try {
            if (existed != null) {
                // A deleted record is added again under its old id with newly built attachments,
                // so the id stays the same across delete and re-add.
                if (existed.isDeleted()) {
                    String recordId = existed.getId();
                    String name = file.getName();
                    List<Attachment> reses = buildAttachments(file, thumb, uri);
                    recordStore.addRecordWithId(name, uri, summary, dateTime,
                            reses, recordId);
                    record = (HistoryRecord) recordStore.getRecord(recordId);
                    if (notifyOnChange) {
                        dispatchChange(true);
                    }
                } else {

                    try {
                        ((HistoryRecord) existed).setTrackingChanges(false);
                        existed.setDeleted(false);
                        existed.setVisitTime(dateTime);
                        existed.setSummary(summary);
                        existed.setName(file.getName());
                        existed.setUri(uri);
                        // 重新修改编辑好的附件
                        List<Attachment> reses = new ArrayList<>();
                        // If the stored content hash equals the new file's hash, the same
                        // attachment is kept and only its URI changes. Otherwise a new entry is
                        // built under the old id, or a new id if there was no content entry. For
                        // example, stored SHA-1 "abc" and a new file also "abc" means the
                        // attachment object is reused.
                        if (file != null) {
                            String sha1 = Sha1Utils.getFileSha1(file.getPath());
                            Attachment res = findContentAttachment(existed);
                            if (res != null && res.getSha1() != null && res.getSha1().equals(sha1)) {
                                res.setUri(uri);
                            } else {
                                res = createAttachment(res != null ? res.getId() : null, file,
                                        uri, "application/octet-stream", sha1);
                            }
                            if (res != null) {
                                reses.add(res);
                            }
                        }
                        // The thumbnail is rebuilt only when its hash differs or it has none. If
                        // the thumb file is missing, no image entry goes into reses, so
                        // setResources drops the old thumbnail. Any other resources are dropped as
                        // well.
                        if (thumb != null && thumb.exists()) {
                            String sha1 = Sha1Utils.getFileSha1(thumb.getPath());
                            Attachment res = findImageAttachment(existed);
                            if (res == null || res.getSha1() == null
                                    || !res.getSha1().equals(sha1)) {
                                res = createAttachment(res != null ? res.getId() : null, thumb, null,
                                        "image/png", sha1);
                            }
                            if (res != null) {
                                reses.add(res);
                            }
                        }
                        existed.setResources(reses);
                        ((HistoryRecord) existed).setTrackingChanges(true);
                        ((HistoryRecord) existed).markDirty();
                    } catch (InvalidRecordException e) {
                        throw e;
                    } catch (IOException e) {
                        throw e;
                    } finally {
                        ((HistoryRecord) existed).setTrackingChanges(true);
                    }
                    record = existed;
                }
            } else {
                // 新增记录
                String name = file.getName();
                // New record: attachments are built first, then the store assigns the id, and the
                // record is read back by that id.
                List<Attachment> reses = buildAttachments(file, thumb, uri);
                String recordId = recordStore.addRecord(name, uri, summary,
                        dateTime, reses);
                record = (HistoryRecord) recordStore.getRecord(recordId);
                if (notifyOnChange) {
                    notifyChanged();
                }
            }
        } catch (Exception e) {
            // 失败时返回已有的记录
            return existed;
        }

        // Exceptions from here on are swallowed, so the caller still gets the stored record even
        // if the merge or the sync signal fails. mergeRecord may turn encryption back on when the
        // merged old record was encrypted.
        try {
            // 设置加密状态
            record.setEncrypted(isEncrypted);
            // 找到相同文件，合并文档
            mergeRecord(record);

            // 发送同步信号
            syncWorker.syncOnce();
            if (notifyOnChange) {
                notifyChanged();
            }
        } catch (Exception e) {
            // 忽略此阶段的异常，返回已添加的记录
        }

        return record;
    }

    /**
     * 设置配置并传递给各个组件.
     */
    @Override
    public final void setConfig(Config aConfig) {
        // Replaces the config and pushes it to every component that exists; a component not yet
        // created is skipped.
        if (aConfig == null) {
            throw new NullPointerException("Invalid configuration");
        }
        this.config = aConfig;
        attachRecordStore();
        attachAttachmentStore();
        attachSyncWorker();
        attachSyncController();
    }

    @Override
    public final void updateRecord(FileSummary record, String summary, File image, boolean encrypted) {

        Attachment imageAttachment = null;
        if (record != null) {
            // An encrypted record keeps no summary and no thumbnail: both are cleared before they
            // are applied.
            if (encrypted) {
                summary = null;
                image = null;
            }
            record.setEncrypted(encrypted);
            record.setSummary(summary);

            imageAttachment = findImageAttachment(record);
            // An existing thumbnail is overwritten in the attachment store under its same id.
            // Failures are printed and the record is otherwise left as already changed.
            if (imageAttachment != null) {
                if (image != null && image.exists()) {
                    try {
                        InputStream input = new FileInputStream(image);
                        try {
                            attachmentStore.saveFile(imageAttachment.getId(), image.getName(), input);
                        } finally {
                            input.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no usable image, the stored thumbnail file is deleted and its entry
                    // removed. The loop stops at the first image/png entry, the same one
                    // findImageAttachment returned, so index i points at it.
                    attachmentStore.deleteFile(imageAttachment);

                    List<Attachment> reses = record.getResources();
                    if (reses != null) {
                        int i = 0;
                        for (i = 0; i < reses.size(); i++) {
                            Attachment att = reses.get(i);
                            if (att.getMime().equals("image/png")) {
                                break;
                            }
                        }
                        reses.remove(i);
                        record.setResources(reses);
                    }
                }

            } else {
                // With no thumbnail yet, a new one is created and appended. If the record has no
                // resource list nothing is added, and creation errors are only printed.
                if (image != null && image.exists()) {
                    List<Attachment> reses = record.getResources();
                    if (image != null) {
                        if (reses != null) {
                            try {
                                String sha1 = Sha1Utils.getFileSha1(image.getPath());
                                Attachment res = createAttachment(null, image, null, "image/png", sha1);
                                reses.add(res);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    record.setResources(reses);
                }
            }
        }
    }

    @Override
    public final void setStarred(FileSummary record, boolean isStarred)
            throws StarLimitException {
        if (record != null) {
            if (record.isStar() != isStarred) {
                // Only starring is limited; unstarring never checks. The count is the live starred
                // records plus this one: with 30 already starred, count becomes 31 and the call
                // throws, while with 29 it becomes 30 and is allowed.
                if (isStarred) {
                    // 检查文档数量限制.
                    int count = 0;
                    Query query = QueryBuilder.create()
                            .field("history.star", QueryBuilder.flag(1, true))
                            .field("history.deleted", QueryBuilder.flag(1, false));
                    if (query != null) {
                        count = queryIds(query).length;
                    }
                    count += 1;
                    if (count > 30) {
                        throw new StarLimitException(
                                "The star record count should not be more than "
                                        + 30);
                    }
                }
                ((HistoryRecord) record).setStar(isStarred);
            }
        }
    }

    @Override
    public final void addListener(RecordListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * The same callback becomes the controller's network checker and the record store's listener;
     * a component that is null is skipped.
     */
    @Override
    public final void setSyncCallback(HistoryListener callback) {
        if (syncController != null) {
            syncController.networkChecker = callback;
        }

        if (recordStore != null) {
            ((HistoryStore) recordStore).setListener(callback);
        }
    }

    /**
     * Delegates to the controller's cached-file check, and answers false when there is no
     * controller.
     */
    public final boolean isAttachmentOf(FileSummary record, Attachment res) {
        if (syncController != null) {
            return syncController.hasCachedFile(record, res);
        }
        return false;
    }

    @Override
    public final String[] queryIds(Query query) {
        // 查找，按照query
        String cursor = query.getCursor();
        if (query.isOrdered()) {
            String[] ids = recordStore.list();
            // 移动游标到正确的位置
            int offset = 0;
            // The cursor is the last id of the previous page. Binary search assumes
            // recordStore.list() returns ids in sorted order, and the +1 starts the scan after the
            // cursor. A cursor no longer in the list starts the scan at its insertion point.
            if (cursor != null && cursor.length() != 0) {
                offset = Arrays.binarySearch(ids, cursor);
                offset = offset < 0 ? -offset - 1 : offset + 1;
            }
            String sortVal = query.getSortField();
            // Each match is passed to the collector with its sort-field value cast to Comparable,
            // or null when the query has no sort field. A field value that is not Comparable
            // throws ClassCastException.
            ResultCollector collector = new ResultCollector<>(query);
            // The whole list after the cursor is scanned and filtered before the limit is applied,
            // so cost grows with the store size, not with the page size.
            for (int i = offset; i < ids.length; i++) {
                String id = ids[i];
                FileSummary record = getRecord(id);
                if (record != null
                        && RecordFilters.Matcher.DEFAULT.matches(record, query)) {
                    Comparable val;
                    if (sortVal != null) {
                        val = (Comparable) record.getField(sortVal);
                        collector.put(id, val);
                    } else {
                        collector.put(id, null);
                    }
                }
            }

            List<?> results = collector.getResults();
            int limit = query.getLimit();
            // A limit of 0 is replaced by 268435456, so in practice every result is returned.
            if (limit == 0) {
                limit = 268435456;
            }
            // Cuts the results to the smaller of limit and size. For example, 5 results with a
            // limit of 3 returns the first 3.
            results = results.subList(0,
                    (limit > results.size() ? results.size() : limit)
            );
            return results.toArray(new String[results.size()]);
        } else {
            // 暂不实现
            throw new UnsupportedOperationException("Not implemented yet");
        }
    }

    @Override
    public final void deleteRecord(FileSummary record)
            throws FileNotFoundException {
        // 删除并不是物理删除，而是标记删除.
        // The record is marked deleted (a file's record holds its content attachment too, and
        // keeps it), saved, and listeners are notified.
        record.setDeleted(true);
        // The flag is saved here, unlike remove, which only changes the record in memory.
        recordStore.save(record);
        if (notifyOnChange) {
            dispatchChange(true);
        }
    }

    @Override
    public final void removeListener(RecordListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Uses the name parsed from the new record's URI to find the first live record with that name,
     * ignoring case, whose own URI is empty. If that record's content attachment URI and the new
     * URI resolve to the same path, the old record is flagged deleted. The new record then takes
     * its star and encryption (only ever set to true), summary, resources, date, visit time,
     * revision and name.
     */
    private void mergeRecord(FileSummary newRecord) {
        FileSummary oldRecord = null;
        if (newRecord != null) {
            String uri = newRecord.getUri();
            String name = AbstractRecordSource.parseName(uri);
            if (name != null && name.length() != 0) {
                String[] ids = recordStore.list();

                for (int i = 0; i < ids.length; i++) {
                    String id = ids[i];
                    FileSummary existed = getRecord(id);
                    if (existed != null && !existed.isDeleted()) {
                        if (existed.getName().equalsIgnoreCase(name)
                                && (existed.getUri() == null || existed.getUri().length() == 0)) {
                            oldRecord = existed;
                            break;
                        }
                    }
                }

                // 解析后的地址相同时，合并到新的记录里面
                if (oldRecord != null) {
                    Attachment attachment = findContentAttachment(oldRecord);
                    if (attachment != null) {
                        // resolveUrl calls the URL resolver given to the constructor; here any
                        // exception it throws is caught by addRecord's second phase.
                        String uriSrc = resolveUrl(attachment.getUri());
                        String uriDest = resolveUrl(uri);
                        if (uriDest != null && uriDest.equals(uriSrc)) {
                            // 旧记录标记为删除
                            oldRecord.setDeleted(true);

                            // 合并记录, 将旧记录的收藏跟加密状态合并到新纪录上
                            if (oldRecord.isStar()) {
                                newRecord.setStar(true);
                            }
                            if (oldRecord.isEncrypted()) {
                                newRecord.setEncrypted(true);
                            }

                            // 保留summary、附件、日期、访问时间、版本号和名称
                            newRecord.setSummary(oldRecord.getSummary());
                            newRecord.setResources(oldRecord.getResources());
                            newRecord.setDate(oldRecord.getDate());
                            newRecord.setVisitTime(oldRecord.getVisitTime());
                            newRecord.setRevision(oldRecord.getRevision());
                            newRecord.setName(oldRecord.getName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls onRefreshState on each listener that is not null, then sets the flag to true.
     */
    private void dispatchChange(boolean isSynchronized) {
        for (RecordListener listener : listeners) {
            if (listener != null) {
                listener.onRefreshState(isSynchronized);
            }
        }
        notifyOnChange = true;
    }

    /**
     * Passes a sync failure on to listeners, but only while notifications are on.
     */
    @Override
    public final void onError(SyncStatus errorCode) {
        if (notifyOnChange) {
            for (RecordListener listener : listeners) {
                if (listener != null) {
                    listener.onSyncFailed(errorCode);
                }
            }
            notifyOnChange = true;
        }
    }

    /**
     * Passes synced ids on to listeners, but only while notifications are on.
     */
    @Override
    public final void onFilesChanged(String[] ids, boolean isChanged) {
        if (notifyOnChange) {
            for (RecordListener listener : listeners) {
                if (listener != null) {
                    listener.onNewRecordsSynced(ids, isChanged);
                }
            }
            notifyOnChange = true;
        }
    }

    /**
     * Returns the first application/octet-stream entry, skipping null entries, or null if there is
     * none. Each entry that is not null must have a MIME type.
     */
    @Override
    public final Attachment findContentAttachment(FileSummary record) {
        Attachment content = null;
        List<Attachment> resources;
        if (record != null) {
            resources = record.getResources();
            if (resources != null) {
                for (Attachment resource : resources) {
                    if (resource != null) {
                        String category = resource.getMime();
                        if (category.equals("application/octet-stream")) {
                            content = resource;
                            break;
                        }
                    }
                }
            }
        }
        return content;
    }

    @Override
    public final DataSource getDataSource() {
        return dataSource;
    }

    @Override
    public final Config getConfig() {
        return config;
    }

    @Override
    public final AttachmentStore getAttachmentStore() {
        return attachmentStore;
    }

    /**
     * With no data source this returns an empty RecordStats instead of null; getSettings does the
     * same with RecordCount.
     */
    @Override
    public final RecordStats getStats() {
        return dataSource != null ? dataSource.getStats() : new RecordStats();
    }

    @Override
    public final RecordCount getSettings() {
        return dataSource != null ? dataSource.getRecordCount()
                : new RecordCount();
    }

    /**
     * 立刻开启一次同步操作
     */
    @Override
    public final void syncRecords() {
        if (syncController != null) {
            syncController.startSync();
        }
    }

    /**
     * Refuses to start while the controller reports a sync running and sends already_running
     * instead. Otherwise it starts a FullSyncRunnable on a new thread stored in the controller's
     * syncThread.
     */
    @Override
    public final void syncRecordsNow() {
        if (syncController != null) {
            RecordSyncManager controller = syncController;
            if (controller.isSyncRunning()) {
                controller.notifyStatus(SyncStatus.already_running);
            } else {
                controller.syncThread = new Thread(new FullSyncRunnable(controller));
                controller.syncThread.start();
            }
        }
    }

    /**
     * Same guard as syncRecordsNow, but runs a RebuildRunnable; both share the controller's
     * syncThread field.
     */
    @Override
    public final void startFullSync() {
        if (syncController != null) {
            RecordSyncManager controller = syncController;
            if (controller.isSyncRunning()) {
                controller.notifyStatus(SyncStatus.already_running);
            } else {
                controller.syncThread = new Thread(new RebuildRunnable(controller));
                controller.syncThread.start();
            }
        }
    }

    public final HistoryManager2 getRecordStore() {
        return recordStore;
    }

    /**
     * Empties the record store, its records and its files. With a controller it also drops queued
     * ids and sets the cached last revision to -1.
     */
    @Override
    public final void clear() {
        recordStore.clear();
        recordStore.clearRecords();
        recordStore.clearFiles();
        if (syncController != null) {
            RecordSyncManager controller = syncController;
            controller.pendingQueue.clear();
            controller.cache.getConfig().setLastRevision(-1);
        }
        if (notifyOnChange) {
            dispatchChange(true);
        }
    }

    /**
     * Returns the first image/png entry. Unlike findContentAttachment it does not skip null
     * entries.
     */
    @Override
    public final Attachment findImageAttachment(FileSummary record) {
        Attachment image = null;
        List<Attachment> resources;
        if (record != null) {
            resources = record.getResources();
            if (resources != null) {
                for (Attachment resource : resources) {
                    String category = resource.getMime();
                    if (category.equals("image/png")) {
                        image = resource;
                        break;
                    }
                }
            }
        }
        return image;
    }

    public final String resolveUrl(String uri) {
        return urlResolver.uriToPath(uri);
    }

    /**
     * 初始化各组件, 未设置配置时使用默认配置.
     */
    @Override
    public final void init() {
        // Without a config, a default is built under the temp directory and its sync directory is
        // set both as the class default and on the instance. setConfig then pushes it to the
        // components, which are all still null here.
        if (config == null) {
            Config defaultConfig = new Config();
            defaultConfig.setDirectory(System.getProperty("java.io.tmpdir") + "/history/");
            Config.setDefaultSyncDir("/DocSuite/history/");
            defaultConfig.syncDir = "/DocSuite/history/";
            setConfig(defaultConfig);
        }
        recordStore = new HistoryStore();
        // When the store flushes ids, they are queued on the controller and a sync starts. With no
        // controller, meaning no data source, flushed ids are ignored.
        recordStore.setCallback(new HistoryManager2.Callback() {

            @Override
            public void flush(String[] ids) {
                if (syncController != null) {
                    syncController.pendingQueue.enqueue(ids);
                    syncController.startSync();
                }
            }
        });
        attachRecordStore();
        attachmentStore = new ResourceStore(this);
        attachAttachmentStore();
        syncWorker = new SyncTask();
        attachSyncWorker();
        // The controller needs a data source, so without one every sync method does nothing.
        if (dataSource != null) {
            syncController = new RecordSyncManager(dataSource, this);
            attachSyncController();
        }
    }

    /**
     * Sends a refresh to listeners, but only while notifications are on.
     */
    @Override
    public final void onChanged() {
        if (notifyOnChange) {
            for (RecordListener listener : listeners) {
                if (listener != null) {
                    listener.onRefreshState(true);
                }
            }
            notifyOnChange = true;
        }
    }

    /**
     * Flags the record in memory without saving it, and an unknown id only triggers the
     * notification.
     */
    @Override
    public final void remove(String id) {
        FileSummary record = recordStore.getRecord(id);
        if (record != null) {
            record.setDeleted(true);
        }
        if (notifyOnChange) {
            dispatchChange(true);
        }
    }

    @Override
    public final void setNotifyOnChange(boolean isNotify) {
        this.notifyOnChange = isNotify;
    }

    /**
     * 后台同步服务
     */
    @Override
    public final void start() {
        syncWorker.setStopped(false);
        if (syncThread == null || !syncThread.isAlive()) {
            syncThread = new Thread(syncWorker);
            syncThread.start();
        }
    }

    /**
     * 启动定时同步
     */
    @Override
    public final void startSync() {
        if (syncController != null) {
            RecordSyncManager controller = syncController;
            controller.paused = false;
            if (controller.isServiceAvailable() && controller.isServiceEnabled() && controller.server.isAuthorized()) {
                if (controller.executor != null) {
                    controller.executor.shutdown();
                    controller.executor = null;
                }
                controller.executor = new ScheduledThreadPoolExecutor(1);
                ChangeCheckRunnable task = new ChangeCheckRunnable(controller);
                controller.executor.scheduleWithFixedDelay(task, 0L, controller.config.syncInterval,
                        TimeUnit.MILLISECONDS);
            }
            controller.thumbLoader.start();
        }
    }

    @Override
    public final void stop() {
        // Only the worker is flagged to stop; the thread is not joined. The reference is kept, so
        // a start before the thread ends reuses it instead of running a second one.
        syncWorker.setStopped(true);
    }

    /**
     * Sets paused and shuts the executor down, which lets a task already running finish; the
     * thumbnail loader is stopped as well.
     */
    @Override
    public final void stopSync() {
        if (syncController != null) {
            RecordSyncManager controller = syncController;
            controller.paused = true;
            if (controller.executor != null) {
                controller.executor.shutdown();
                controller.executor = null;
            }
            controller.thumbLoader.stop();
        }
    }

    /**
     * The ids go to the thumbnail loader's scheduleIds; without a controller the call does
     * nothing.
     */
    @Override
    public final void setIgnoreList(String[] ignoreList) {
        if (syncController != null) {
            syncController.thumbLoader.scheduleIds(ignoreList);
        }
    }

    /**
     * Sends the given sync state to listeners only while notifications are on.
     */
    @Override
    public final void setSyncing(boolean isSynchronized) {
        if (notifyOnChange) {
            dispatchChange(isSynchronized);
        }
    }

    @Override
    public final FileSummary getRecord(String id) {
        return recordStore.getRecord(id);
    }

    /**
     * An SD-card path matches a live record whose name equals the name parsed from the path,
     * ignoring case, and whose URI is empty or exactly equal. Any other path matches a live record
     * by URI, ignoring case. An empty or null URI returns null.
     */
    @Override
    public final FileSummary getRecordByPath(String uri) {
        FileSummary result = null;
        if (uri != null && uri.length() != 0) {
            if (AbstractRecordSource.isSdCardPath(uri)) {
                String name = AbstractRecordSource.parseName(uri);
                if (name != null && name.length() != 0) {
                    String[] ids = recordStore.list();
                    for (String id : ids) {
                        FileSummary record = getRecord(id);
                        if (record != null && !record.isDeleted()) {
                            if (record.getName().equalsIgnoreCase(name)
                                    && (record.getUri() == null
                                    || record.getUri().length() == 0
                                    || record.getUri().equals(uri))
                                    ) {
                                result = record;
                                break;
                            }
                        }
                    }
                }
            } else {
                String[] ids = recordStore.list();
                for (String id : ids) {
                    FileSummary record = getRecord(id);
                    if (record != null && !record.isDeleted()) {
                        if (uri.equalsIgnoreCase(record.getUri())) {
                            result = record;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Goes straight to the store's removeRecord through a HistoryStore cast, with no flag change
     * and no listener notification.
     */
    @Override
    public final void deleteRecordFiles(String id) {
        ((HistoryStore) recordStore).removeRecord(id);
    }
}
